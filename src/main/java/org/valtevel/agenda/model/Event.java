/*
 * Holds one event and implements Serializable, with string keys for its fields and a parser that
 * builds events from a JSON array. Dates are kept as "yyyy-MM-dd" text, possibly followed by a
 * time. The short getters cut a date to its date part, while the Full getters return it whole.
 */
package org.valtevel.agenda.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.valtevel.agenda.util.FunctionUtils;

public class Event implements Serializable
{
   /**
    * These names double as JSON keys: getObjectsFromArray reads startDate, endDate, title and
    * location with them.
    */
   public static final String EVENT           = "Event";

   public static final String EVENT_ID        = "id_event";

   public static final String EVENT_TITLE     = "title";

   public static final String EVENT_STARTDATE = "startDate";

   public static final String EVENT_ENDDATE   = "endDate";

   public static final String EVENT_STARTTIME = "startTime";

   public static final String EVENT_FINISHTIME = "finishTime";

   public static final String EVENT_LOCATION  = "location";

   public static final String EVENT_NOTE      = "note";

   public static final String EVENT_TYPE_EVENT      = "typeevent";

   // SerializeID
   private static final long  serialVersionUID = 1L;

   private Long               id_event;
   private String             startDate;
   private String             endDate;
   private String             startTime;
   private String             finishTime;
   private String             location;
   private String             note;
   private String             title;
   private String             typeEvent;

   private Long id_event_calendar;
   
   /**
    * Both producers in view, getObjectsFromArray and EventHelper, set this to true.
    */
   private boolean sqllocal;

   public Event ()
   {
   }

   public Event (String startDate, String endDate, String startTime,
         String finishTime, String location, String note, String title, String type)
   {

      // Date and time are joined into one string, so "2024-03-05" and "14:30" give "2024-03-05
      // 14:30"; the startTime and finishTime fields themselves stay unset here.
      this.startDate = startDate + " " + startTime;
      this.endDate = endDate + " " + finishTime;
      this.location = location;
      this.note = note;
      this.title = title;
      this.typeEvent = type;
   }

   /**
    * Each outer object supplies one start date, in "dd/MM/yyyy", and a "Detail" array. Every
    * detail becomes its own Event sharing that start date, so an outer entry with three details
    * yields three events.
    */
   public static List<Event> getObjectsFromArray (JSONArray array)
   {
      List<Event> events = new ArrayList<Event>();
      int len = array.length();

      try
      {
         for (int i = 0; i < len; i++)
         {
            JSONObject obj;

            obj = array.getJSONObject(i);

            JSONArray objArray = array.getJSONObject(i).getJSONArray("Detail");

            if (objArray != null)
            {
               for (int j = 0; j < objArray.length(); j++)
               {
                  Event event = new Event();
                  event.setStartDate(FunctionUtils.getDateSqlFormated(obj
                        .getString(EVENT_STARTDATE)));
                  JSONObject object = objArray.getJSONObject(j);

                  // The end date, title and optional location come from the detail entry, while
                  // the start date above comes from the outer object.
                  event.setEndDate(FunctionUtils.getDateSqlFormated(object
                        .getString(EVENT_ENDDATE)));
                  event.setTitle(object.getString(EVENT_TITLE));

                  if (object.has(EVENT_LOCATION))
                     event.setLocation(object.getString(EVENT_LOCATION));

                  // Fields absent from the JSON get fixed values: an empty note, midnight times
                  // and the "Igreja" type.
                  event.setNote("");
                  event.setStartTime("00:00");
                  event.setFinishTime("00:00");
                  event.setTypeEvent("Igreja");
                  event.setSqllocal(true);
                  events.add(event);
               }
            }
         }
      }
      catch (JSONException e)
      {
         e.printStackTrace();
         // Any JSONException drops all events parsed so far and returns null rather than a partial
         // list.
         events = null;
      }
      return events;
   }

   public Long getId_event ()
   {
      return id_event;
   }

   public void setId_event (Long id_event)
   {
      this.id_event = id_event;
   }

   public String getStartDate ()
   {
      // Assumes a value at least ten characters long, so "2024-03-05 14:30" gives "2024-03-05"; a
      // null or shorter value throws.
      return startDate.substring(0,10);
   }

   public String getStartDateFull ()
   {
      return startDate;
   }

   
   public void setStartDate (String startDate)
   {
      this.startDate = startDate;
   }

   public String getEndDate ()
   {
      return endDate.substring(0,10);
   }

   public String getEndDateFull ()
   {
      return endDate;
   }
   
   public void setEndDate (String endDate)
   {
      this.endDate = endDate;
   }

   public String getStartTime ()
   {
      return startTime;
   }

   public void setStartTime (String startTime)
   {
      this.startTime = startTime;
   }

   public String getFinishTime ()
   {
      return finishTime;
   }

   public void setFinishTime (String finishTime)
   {
      this.finishTime = finishTime;
   }

   public String getLocation ()
   {
      return location;
   }

   public void setLocation (String location)
   {
      this.location = location;
   }

   public String getNote ()
   {
      return note;
   }

   public void setNote (String note)
   {
      this.note = note;
   }

   public String getTitle ()
   {
      return title;
   }

   public void setTitle (String title)
   {
      this.title = title;
   }

   public String getTypeEvent ()
   {
      return typeEvent;
   }

   public void setTypeEvent (String typeEvent)
   {
      this.typeEvent = typeEvent;
   }

   public Long getId_event_calendar ()
   {
      return id_event_calendar;
   }

   public void setId_event_calendar (Long id_event_calendar)
   {
      this.id_event_calendar = id_event_calendar;
   }

   public boolean getSqllocal ()
   {
      return sqllocal;
   }

   public void setSqllocal (boolean sqllocal)
   {
      this.sqllocal = sqllocal;
   }

}
