package com.vivo.android.base.base.databases;

/**
 * Adds only the type parameter D, bounded to a_2 over E. It declares no members.
 */
public abstract class TypedDao<T, E, D extends org.greenrobot.greendao.a_2<E, ?>> extends BaseDao<T, E> {
}
