// Stand-in for the oopsnointernet library (not served here): see stubs/README.md.
package org.imaginativeworld.oopsnointernet.callbacks;

public interface ConnectionCallback {
    void hasActiveConnection(boolean hasActiveConnection);
}
