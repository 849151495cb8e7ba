// Stand-in for the Vimeo networking model Comment: nothing of it is read here.
package com.vimeo.networking.model;

public class Comment {
}
