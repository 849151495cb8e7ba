/*
 * The online part of MainActivity: the user's profile, fetched from the server, which reports
 * to the host when it is loaded (UserProfileFragment).
 */
package unnamed;

public class OnlineContentFragment extends UserProfileFragment {
}
