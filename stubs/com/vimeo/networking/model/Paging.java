// Stand-in for the Vimeo networking model Paging: nothing of it is read here.
package com.vimeo.networking.model;

public class Paging {
}
