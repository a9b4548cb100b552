/*
 * Supplies ContactRepository to Dagger; get() and both static methods each construct a new
 * repository with no arguments.
 */
package com.bralarel.caller.repository;

import dagger.internal.Factory;

public final class ContactRepository_Factory implements Factory<ContactRepository> {
  /**
   * Shared because the factory keeps no state, so create() can hand back this same object every
   * time.
   */
  private static final ContactRepository_Factory INSTANCE = new ContactRepository_Factory();

  @Override
  public ContactRepository get() {
    return provideInstance();
  }

  public static ContactRepository provideInstance() {
    return new ContactRepository();
  }

  public static ContactRepository_Factory create() {
    return INSTANCE;
  }

  public static ContactRepository newContactRepository() {
    return new ContactRepository();
  }
}
