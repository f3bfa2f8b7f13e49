/*
 * Describes the ReceiptImgListBean entity to ObjectBox: its names, model id, property handles,
 * cursor factory and id getter. All of these are static constants returned by the EntityInfo
 * methods. The ids here must agree with MyObjectBox's model, and the cursor reads imgPath.id when
 * it writes a row.
 */
package com.pelrezo.flutter_worker.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ReceiptImgListBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ReceiptImgListBean_ implements EntityInfo<ReceiptImgListBean> {

  public static final String __ENTITY_NAME = "ReceiptImgListBean";

  public static final String __DB_NAME = "ReceiptImgListBean";

  /**
   * Must equal the entity id 1 given to ReceiptImgListBean in MyObjectBox.
   */
  public static final int __ENTITY_ID = 1;

  public static final Class<ReceiptImgListBean> __ENTITY_CLASS = ReceiptImgListBean.class;

  public static final CursorFactory<ReceiptImgListBean> __CURSOR_FACTORY = new ReceiptImgListBeanCursor.Factory();

  final static ReceiptImgListBeanIdGetter __ID_GETTER = new ReceiptImgListBeanIdGetter();

  /**
   * Declared before the Property fields because their initializers pass __INSTANCE. Static fields
   * initialize in text order, so moving this line lower would hand them null.
   */
  public final static ReceiptImgListBean_ __INSTANCE = new ReceiptImgListBean_();

  /**
   * Ordinal 0 and model property id 1, flagged as the id property.
   */
  public final static Property<ReceiptImgListBean> receiptImgId = new Property<>(__INSTANCE, 0, 1, long.class, "receiptImgId", true, "receiptImgId");

  /**
   * Ordinal 1 and property id 2, the id the cursor passes along with a non-null imgPath.
   */
  public final static Property<ReceiptImgListBean> imgPath = new Property<>(__INSTANCE, 1, 2, String.class, "imgPath");

  /**
   * Array order follows the ordinals.
   */
  @SuppressWarnings("unchecked")
  public final static Property<ReceiptImgListBean>[] __ALL_PROPERTIES = new Property[] {
          receiptImgId,
          imgPath
  };

  public final static Property<ReceiptImgListBean> __ID_PROPERTY = receiptImgId;

  @Override
  public Class<ReceiptImgListBean> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public CursorFactory<ReceiptImgListBean> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public Property<ReceiptImgListBean>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<ReceiptImgListBean> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<ReceiptImgListBean> getIdGetter() {
    return __ID_GETTER;
  }

  static final class ReceiptImgListBeanIdGetter implements IdGetter<ReceiptImgListBean> {
    @Override
    public long getId(ReceiptImgListBean object) {
      return object.receiptImgId;
    }
  }

}
