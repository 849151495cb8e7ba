// Stand-in for the Vimeo networking model Privacy: nothing of it is read here.
package com.vimeo.networking.model;

public class Privacy {
}
