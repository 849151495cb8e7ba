// Stand-in for the Vimeo networking model Picture: nothing of it is read here.
package com.vimeo.networking.model;

public class Picture {
}
