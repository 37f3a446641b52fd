package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: the type of the services passed to Fabric.with.
 */
public abstract class Kit {
}
