/*
 * A weak reference whose equality and hash follow the referent's identity, not equals(), so a new
 * wrapper around the same object finds an existing HashMap entry.
 */
package cn.evvidor.core.common.services;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class IdentityWeakReference<T> extends WeakReference<T> {
  private final int identityHash;
  public IdentityWeakReference(T referent) {
    super(referent);
    // The hash is fixed at construction, so it still matches after the referent is collected.
    identityHash = System.identityHashCode(referent);
  }
  
  public IdentityWeakReference(T referent, ReferenceQueue<? super T> queue) {
    super(referent, queue);
    identityHash = System.identityHashCode(referent);
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null) {
      return false;
    }
    if (getClass() != o.getClass()) {
      return false;
    }
    return get() == ((IdentityWeakReference<?>)o).get();
  }
  
  @Override
  public int hashCode() {
    return identityHash;
  }
}
