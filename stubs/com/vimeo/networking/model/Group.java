// Stand-in for the Vimeo networking model Group: nothing of it is read here.
package com.vimeo.networking.model;

public class Group {
}
