// Stand-in for the Vimeo networking model Connection: nothing of it is read here.
package com.vimeo.networking.model;

public class Connection {
}
