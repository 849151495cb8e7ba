// Stand-in for the Vimeo networking model Tag: nothing of it is read here.
package com.vimeo.networking.model;

public class Tag {
}
