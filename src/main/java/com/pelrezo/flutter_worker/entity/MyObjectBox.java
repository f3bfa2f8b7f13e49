/*
 * Builds the binary ObjectBox model for two entities and returns a store builder registered with
 * their EntityInfo singletons. The entity and property ids and uids here must match those that
 * ReceiptImgListBean_ and TaskImgListBean_ use for their Property fields.
 */
package com.pelrezo.flutter_worker.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

  public static BoxStoreBuilder builder() {
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    // Each registered EntityInfo supplies the cursor factory that reads and writes that entity.
    builder.entity(ReceiptImgListBean_.__INSTANCE);
    builder.entity(TaskImgListBean_.__INSTANCE);
    return builder;
  }

  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // Last entity id 2 with the uid of TaskImgListBean, the highest entity id in this model.
    modelBuilder.lastEntityId(2, 7360736833049279339L);
    // Zero ids mean no index and no relation has been assigned.
    modelBuilder.lastIndexId(0, 0L);
    modelBuilder.lastRelationId(0, 0L);
    buildEntityReceiptImgListBean(modelBuilder);
    buildEntityTaskImgListBean(modelBuilder);
    return modelBuilder.build();
  }

  private static void buildEntityReceiptImgListBean(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ReceiptImgListBean");
    // lastPropertyId repeats the id and uid of imgPath, the highest property of this entity.
    entityBuilder.id(1, 2899429836370361618L).lastPropertyId(2, 8753743006287874950L);
    // The entity class declares the public no-arg constructor this flag relies on.
    entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    entityBuilder.property("receiptImgId", PropertyType.Long)
            .id(1, 5986972893906855904L).flags(PropertyFlags.ID);
    entityBuilder.property("imgPath", PropertyType.String)
            .id(2, 8753743006287874950L);
    entityBuilder.entityDone();
  }

  private static void buildEntityTaskImgListBean(ModelBuilder modelBuilder) {
    ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TaskImgListBean");
    entityBuilder.id(2, 7360736833049279339L).lastPropertyId(2, 3083980834477646485L);
    entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
    entityBuilder.property("taskImgId", PropertyType.Long)
            .id(1, 6186708050875340877L).flags(PropertyFlags.ID);
    entityBuilder.property("imgPath", PropertyType.String)
            .id(2, 3083980834477646485L);
    entityBuilder.entityDone();
  }
}
