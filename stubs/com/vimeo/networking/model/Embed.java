// Stand-in for the Vimeo networking model Embed: nothing of it is read here.
package com.vimeo.networking.model;

public class Embed {
}
