/*
 * Builds d.h.l.f_2 wrappers that add a fallback factory and a reset step around an inner
 * d.h.l.f_2. e_2.b takes an object from the inner one and, when that gives null, creates one with
 * the d_2 factory. e_2.a runs the g_2 resetter and then passes the object to the inner one's a,
 * returning that call's answer. Objects implementing f_2 get b(false) on their f() result when
 * acquired and b(true) when released. d uses the shared no-op resetter, while f's List wrappers
 * clear each list on release.
 */
package com.bumptech.glide.t.l;

import android.util.Log;

import d.h.l.h_2;

import java.util.ArrayList;
import java.util.List;

public final class a {

  private static final g_2<Object> a =
      new g_2<Object>() {
        @Override
        public void a(Object object) {
          // Do nothing.
        }
      };

  private static <T extends f_2> d.h.l.f_2<T> a(
      d.h.l.f_2<T> pool, d_2<T> factory) {
    return b(pool, factory, c());
  }

  private static <T> d.h.l.f_2<T> b(
      d.h.l.f_2<T> pool, d_2<T> factory, g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> g_2<T> c() {
    // A single untyped no-op instance serves every T, because it ignores its argument.
    return (g_2<T>) a;
  }

  public static <T extends f_2> d.h.l.f_2<T> d(
      int size, d_2<T> factory) {
    return a(new h_2<>(size), factory);
  }

  public static <T> d.h.l.f_2<List<T>> e() {
    return f(20);
  }

  public static <T> d.h.l.f_2<List<T>> f(int maxPool) {
    return b(
        new h_2<>(maxPool),
        new d_2<List<T>>() {
          @Override
          public List<T> a() {
            return new ArrayList<>();
          }
        },
        new g_2<List<T>>() {
          @Override
          public void a(List<T> list) {
            list.clear();
          }
        });
  }

  private static final class e_2<T> implements d.h.l.f_2<T> {
    private final d.h.l.f_2<T> c;
    private final d_2<T> a;
    private final g_2<T> b;

    e_2(d.h.l.f_2<T> pool, d_2<T> factory, g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T b() {
      T acquired = c.b();
      if (acquired == null) {
        acquired = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + acquired.getClass());
        }
      }
      if (acquired instanceof f_2) {
        ((f_2) acquired).f().b(false /*isReleased*/);
      }
      return acquired;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean a(T instance) {
      if (instance instanceof f_2) {
        ((f_2) instance).f().b(true /*isReleased*/);
      }
      b.a(instance);
      return c.a(instance);
    }
  }

  public interface g_2<T> {
    void a(T object);
  }

  public interface d_2<T> {
    T a();
  }

  public interface f_2 {
    c_2 f();
  }
}
