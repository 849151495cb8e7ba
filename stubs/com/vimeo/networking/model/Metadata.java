// Stand-in for the Vimeo networking model Metadata: nothing of it is read here.
package com.vimeo.networking.model;

public class Metadata {
}
