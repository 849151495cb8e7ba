// Stand-in for the VdoCipher player SDK's Track (renamed), as listeners receive it.
package unnamed;

public class PlayerTrack {
}
