// Stand-in for the Vimeo networking model CategoryList: nothing of it is read here.
package com.vimeo.networking.model;

public class CategoryList {
}
