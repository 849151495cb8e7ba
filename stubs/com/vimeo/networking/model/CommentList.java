// Stand-in for the Vimeo networking model CommentList: nothing of it is read here.
package com.vimeo.networking.model;

public class CommentList {
}
