// Stand-in for the Vimeo networking model UserList: nothing of it is read here.
package com.vimeo.networking.model;

public class UserList {
}
