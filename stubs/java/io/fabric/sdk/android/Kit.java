// Stand-in for Fabric (io.fabric.sdk.android, not served by any registry): the base type of the
// kits passed to Fabric.with. It holds no behaviour.
package io.fabric.sdk.android;

public abstract class Kit {
}
