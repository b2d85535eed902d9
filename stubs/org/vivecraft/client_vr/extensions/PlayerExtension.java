// Stand-in for Vivecraft's PlayerExtension.
package org.vivecraft.client_vr.extensions;

public interface PlayerExtension {
  void vivecraft$setTeleported(boolean teleported);
}
