// Stand-in for androidx.core.internal.view.SupportSubMenu (renamed); the same type as i7.
package unnamed;

public interface CompatSubMenu extends i7 {
}
