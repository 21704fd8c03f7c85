/*
 * Holds one eventdetail row as a Serializable bean. It declares only getters and no setters, so
 * outside code fills its fields by reflection, as ContactsTest does.
 */
package org.valtevel.agenda.model;

import java.io.Serializable;

/**
 * A row of the eventdetail table, as EventDetailDao writes it.
 */
public class EventDetail implements Serializable
{
   // SerializeID
   private static final long  serialVersionUID = 1L;

   /**
    * The ids are Long objects, so they stay null until set; ContactsTest sets id_event_detail only
    * after reading back the inserted row.
    */
   private Long               id_event_detail;
   private Long               id_event;
   private String             endDate;
   private String             location;
   private String             note;
   private String             title;
   private String             type;

   public Long getId_event_detail ()
   {
      return id_event_detail;
   }

   public Long getId_event ()
   {
      return id_event;
   }

   public String getEndDate ()
   {
      return endDate;
   }

   public String getLocation ()
   {
      return location;
   }

   public String getNote ()
   {
      return note;
   }

   public String getTitle ()
   {
      return title;
   }

   public String getType ()
   {
      return type;
   }
}
