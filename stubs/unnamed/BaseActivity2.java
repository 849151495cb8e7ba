// Stand-in for androidx.appcompat.app.AppCompatActivity under a second alias; the same as i0.
package unnamed;

public class BaseActivity2 extends i0 {
}
