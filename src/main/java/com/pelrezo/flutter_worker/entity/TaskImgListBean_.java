/*
 * Static ObjectBox metadata for TaskImgListBean, returned through the EntityInfo methods: names,
 * model id 2, the two Property handles, the cursor factory and an id getter that reads taskImgId
 * directly. Its ids must stay in step with MyObjectBox.
 */
package com.pelrezo.flutter_worker.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "TaskImgListBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TaskImgListBean_ implements EntityInfo<TaskImgListBean> {

  public static final String __ENTITY_NAME = "TaskImgListBean";

  public static final String __DB_NAME = "TaskImgListBean";

  /**
   * Must equal the entity id 2 that MyObjectBox declares for TaskImgListBean.
   */
  public static final int __ENTITY_ID = 2;

  public static final Class<TaskImgListBean> __ENTITY_CLASS = TaskImgListBean.class;

  public static final CursorFactory<TaskImgListBean> __CURSOR_FACTORY = new TaskImgListBeanCursor.Factory();

  final static TaskImgListBeanIdGetter __ID_GETTER = new TaskImgListBeanIdGetter();

  /**
   * Placed above the Property fields, whose initializers read __INSTANCE; any later position would
   * pass them null under text-order static initialization.
   */
  public final static TaskImgListBean_ __INSTANCE = new TaskImgListBean_();

  /**
   * Ordinal 0 and property id 1, marked as the id.
   */
  public final static Property<TaskImgListBean> taskImgId = new Property<>(__INSTANCE, 0, 1, long.class, "taskImgId", true, "taskImgId");

  /**
   * Property id 2, which TaskImgListBeanCursor caches for writing imgPath.
   */
  public final static Property<TaskImgListBean> imgPath = new Property<>(__INSTANCE, 1, 2, String.class, "imgPath");

  @SuppressWarnings("unchecked")
  public final static Property<TaskImgListBean>[] __ALL_PROPERTIES = new Property[] {
          taskImgId,
          imgPath
  };

  public final static Property<TaskImgListBean> __ID_PROPERTY = taskImgId;

  @Override
  public Class<TaskImgListBean> getEntityClass() {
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
  public CursorFactory<TaskImgListBean> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public Property<TaskImgListBean>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<TaskImgListBean> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public IdGetter<TaskImgListBean> getIdGetter() {
    return __ID_GETTER;
  }

  /**
   * Reads the field directly rather than through getId, so renaming taskImgId means updating this
   * getter too.
   */
  static final class TaskImgListBeanIdGetter implements IdGetter<TaskImgListBean> {
    @Override
    public long getId(TaskImgListBean object) {
      return object.taskImgId;
    }
  }

}
