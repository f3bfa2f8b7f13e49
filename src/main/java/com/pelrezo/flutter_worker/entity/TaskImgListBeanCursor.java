package com.pelrezo.flutter_worker.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for TaskImgListBean.
 *
 * Database entities are given to a cursor as Java Objects and are then persisted:
 * the cursor serializes the object into a database value.
 * Once put within a transaction, the object is updated with a possibly new ID/primary key.
 */
public final class TaskImgListBeanCursor extends Cursor<TaskImgListBean> {
  @Internal
  static final class Factory implements CursorFactory<TaskImgListBean> {
    @Override
    public Cursor<TaskImgListBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new TaskImgListBeanCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  private static final TaskImgListBean_.TaskImgListBeanIdGetter ID_GETTER = TaskImgListBean_.__ID_GETTER;

  private static final int __ID_imgPath = TaskImgListBean_.imgPath.id;

  public TaskImgListBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, TaskImgListBean_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(TaskImgListBean entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public long put(TaskImgListBean entity) {
    String imgPath = entity.imgPath;
    // A null imgPath is passed with property id 0, so that property is left out of the stored
    // record.
    int __id2 = imgPath != null ? __ID_imgPath : 0;

    // Only the imgPath slot is used; every other slot is zero or null. The flags mark this single
    // call as both the first and the last for the object.
    long taskImgId = collect313311(cursor, entity.taskImgId, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, imgPath, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0f, 0, 0.0);
    // Writing the id back makes a later put of the same object update that record.
    entity.taskImgId = taskImgId;
    return taskImgId;
  }
}
