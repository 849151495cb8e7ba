/*
 * Declares a public class with no members beyond the implicit constructor.
 */
package com.evdavia.main.network.api.myzone;

public class ServiceGenerator {

}
