/*
 * Data-binding mapper registry: getMappers builds a new one-element list each call holding only
 * the androidx base-adapters mapper, so binding lookups go to that mapper.
 */
package com.valteno.universalmarketingmockup;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataBinderMapperBase;

public class DataBinderMapperImpl extends DataBinderMapperBase {

  static {
    new SparseIntArray(0);
  }

  public DataBinderMapperImpl() {}

  @Override
  public List<DataBinderMapperBase> getMappers() {
    ArrayList<DataBinderMapperBase> arraylist = new ArrayList<>(1);
    arraylist.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return arraylist;
  }
}
