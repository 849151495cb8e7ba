// Stand-in for the Remote Config Api holder (renamed): API names the api that BaseLoader clients use.
package unnamed;

public final class Config {
    public static final Config API = new Config("Config.API");
    public final String name;

    public Config(String name) { this.name = name; }
}
