// Stand-in for the Vimeo networking model Space: nothing of it is read here.
package com.vimeo.networking.model;

public class Space {
}
