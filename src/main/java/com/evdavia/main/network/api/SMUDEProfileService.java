/*
 * Declares a profile service interface that has no methods at all.
 */
package com.evdavia.main.network.api;

public interface SMUDEProfileService {

}
