// Stand-in for the Fabric loader's @Environment: marks the side a class belongs to.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
