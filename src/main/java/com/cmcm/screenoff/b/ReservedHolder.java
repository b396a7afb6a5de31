/*
 * An empty package-private class with no fields or methods.
 */
package com.cmcm.screenoff.b;

class ReservedHolder {
}
