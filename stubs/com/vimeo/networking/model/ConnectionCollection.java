// Stand-in for the Vimeo networking model ConnectionCollection: nothing of it is read here.
package com.vimeo.networking.model;

public class ConnectionCollection {
}
