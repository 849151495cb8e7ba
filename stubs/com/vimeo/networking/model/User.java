// Stand-in for the Vimeo networking model User: nothing of it is read here.
package com.vimeo.networking.model;

public class User {
}
