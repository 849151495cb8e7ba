/*
 * Adds nothing to ProgressDao; module progress uses its table code unchanged.
 */
package unnamed;

public class ModuleProgressTable extends ProgressDao {
}
