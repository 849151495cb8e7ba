// Stand-in for androidx.core.internal.view.SupportMenuItem (renamed); the same type as h7.
package unnamed;

public interface CompatMenuItem extends h7 {
}
