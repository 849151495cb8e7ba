// Stand-in for the Vimeo networking model Website: nothing of it is read here.
package com.vimeo.networking.model;

public class Website {
}
