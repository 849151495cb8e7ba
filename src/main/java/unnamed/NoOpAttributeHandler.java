/*
 * Handles an attribute by switching a MutableAttributes target to enabled, while permitting the
 * attribute everywhere and skipping validation.
 */
package unnamed;

/**
 * Simple {@link AttributeHandler} supporting flags.
 * <p/>
 * The attribute will be enabled.
 * The handler is always allowed.
 */
public class NoOpAttributeHandler implements AttributeHandler {

    /**
     * Enables the attribute if the target is a {@link MutableAttributes} instance;
     * other targets are left unchanged.
     *
     * @param target    the target on which the attribute is requested
     * @param request   the value of the attribute
     * @throws ProtocolException {@inheritDoc}
     */
    @Override
    public void handle(ValueSink target, String request) throws ProtocolException {
        // Targets of any other type are left untouched, and the request value is never read, so
        // any value enables the attribute.
        if (target instanceof MutableAttributes) {
            final MutableAttributes mattr = (MutableAttributes) target;
            mattr.setEnabled(true);
        }
    }


    /**
     * Always allows this attribute.
     *
     * @param path      {@inheritDoc}
     * @param request   {@inheritDoc}
     *
     * @return  <tt>true</tt>, always allows this attribute
     */
    @Override
    public boolean isAllowed(PathItem path, Response2 request) {
        // Both arguments are ignored, so the attribute is permitted on every path and for every
        // response.
        return true;
    }


    /**
     * Does nothing.
     *
     * @throws ProtocolException {@inheritDoc}
     *
     * @param response      {@inheritDoc}
     * @param handledPath   {@inheritDoc}
     */
    @Override
    public void validate(PathItem handledPath, Response2 response) throws ProtocolException {
    }
}
