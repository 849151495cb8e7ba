/*
 * Gives a component a one-time initialization state that it shares with its owning AppComponent.
 * The component registers with its owner on construction. Later, exactly one of initialize or
 * initializeIfNeeded may run; a second call to either throws. Each call reports success to the
 * owner before setting the local flag.
 */
package unnamed;

/**
 * Base for components that are initialized once and report their initialization to the owning
 * {@link AppComponent}.
 */
public abstract class InitializableComponent extends ComponentWrapper {
  public boolean initialized; // default false

  public InitializableComponent(AppComponent component) {
    super(component);
    // Every instance is registered with its owner as soon as it is constructed, before any
    // initialization.
    this._component.registerComponent(this);
  }
  /** Runs {@link #onInitialize()}, making note that we're now initialized. */
  public final void initialize() {
    if (isInitialized()) {
      throw new IllegalStateException("Can't initialize twice");
    }
    onInitialize();
    _component.onComponentInitialized();
    // The flag is set last. If onInitialize throws, the object stays uninitialized and the owner
    // is not notified, so initialize can be retried.
    initialized = true;
  }
  /** check helper to ensure we're initialized. */
  public final void checkInitialized() {
    if (!isInitialized()) {
      throw new IllegalStateException("Not initialized");
    }
  }
  /** Marks this object initialized unless {@link #shouldSkipInit()} returns true. */
  public final void initializeIfNeeded() {
    // Despite its name, this throws when already initialized rather than returning quietly.
    if (isInitialized()) {
      throw new IllegalStateException("Can't initialize twice");
    }
    // This path never calls onInitialize. When shouldSkipInit returns true, the owner is not
    // notified and the object stays uninitialized.
    if (!shouldSkipInit()) {
      _component.onComponentInitialized();
      initialized = true;
    }
  }
  /** Hook run by {@link #initialize()} before the object is marked initialized. */
  public void onInitialize() {}
  /** Returns true if {@link #initializeIfNeeded()} should leave this object uninitialized. */
  public abstract boolean shouldSkipInit();
  /** Returns true if this object is ready for use. */
  public final boolean isInitialized() {
    return initialized;  // false by default
  }
}
