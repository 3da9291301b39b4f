package com.vivo.android.base.base.databases;

/**
 * Adds only the type parameter D, bounded to AbstractDao over E. It declares no members.
 */
public abstract class TypedDao<T, E, D extends org.greenrobot.greendao.AbstractDao<E, ?>> extends BaseDao<T, E> {
}
