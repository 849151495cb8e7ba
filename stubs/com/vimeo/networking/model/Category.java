// Stand-in for the Vimeo networking model Category: nothing of it is read here.
package com.vimeo.networking.model;

public class Category {
}
