// Stand-in for the Fabric concurrency Priority enum (renamed).
package unnamed;

public enum TaskPriority { LOW, NORMAL, HIGH, IMMEDIATE }
