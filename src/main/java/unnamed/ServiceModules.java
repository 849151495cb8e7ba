package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Lists classes associated with the annotated element. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceModules {

    /**
     * @return the listed classes
     */
    Class<?>[] value();
}
