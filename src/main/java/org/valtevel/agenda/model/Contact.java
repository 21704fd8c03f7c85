/*
 * Holds one contact and travels as a Serializable Intent extra between the contacts list and
 * ContactActivity. getObjectsFromArray turns a JSON array of categories, each with a Detail array,
 * into a flat list of contacts of type "Igreja". All other fields are set through the plain
 * setters.
 */
package org.valtevel.agenda.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contact of the contact table; "Igreja" contacts come from the field's bundled data, "Pessoal"
 * ones from the contact form.
 */
public class Contact implements Serializable
{
   // SerializeID
   private static final long  serialVersionUID = 1L;

   /**
    * Stays 0 until a caller sets it; getObjectsFromArray never does.
    */
   private long               id_contact;
   private String             category;
   private String             name;
   private String             email;
   private String             phone;
   private String             celular;
   private String             function;
   private String             facebook;
   private String             twitter;
   private String             youtube;
   /**
    * getObjectsFromArray sets "Igreja"; any other value comes from callers, as ContactsTest sets
    * "Pessoal".
    */
   private String             type;

   /**
    * Every field starts null here; only getObjectsFromArray turns the optional ones into "".
    */
   public Contact ()
   {
   }

   /**
    * Each outer object supplies one category plus a "Detail" array. Every detail entry becomes one
    * "Igreja" contact of that category; a key it lacks becomes "", so the form can show it. Any
    * JSONException, such as a missing category or name, returns null rather than a partial list.
    */
   public static List<Contact> getObjectsFromArray (JSONArray array)
   {
      // An empty outer array, or outer objects with empty Detail arrays, return this list empty
      // rather than null.
      List<Contact> contacts = new ArrayList<Contact>();

      try
      {
         for (int i = 0; i < array.length(); i++)
         {
            JSONObject obj = array.getJSONObject(i);
            // getJSONArray throws when "Detail" is missing or not an array, which ends the whole
            // parse.
            JSONArray objArray = obj.getJSONArray("Detail");

            for (int j = 0; j < objArray.length(); j++)
            {
               JSONObject object = objArray.getJSONObject(j);
               Contact contact = new Contact();
               // The category is read inside the inner loop, so an outer object whose Detail array
               // is empty is never checked for a category.
               contact.setCategory(obj.getString("category"));
               contact.setName(object.getString("name"));
               // For example, {"category": "Meus Contatos", "Detail": [{"name": "Irmã Ana"}]}
               // gives one contact named Irmã Ana in Meus Contatos, with function, email, phones
               // and the three social fields all "".
               contact.setFunction(object.optString("function"));
               contact.setEmail(object.optString("email"));
               contact.setPhone(object.optString("phone"));
               contact.setCelular(object.optString("celular"));
               contact.setFacebook(object.optString("facebook"));
               contact.setTwitter(object.optString("twitter"));
               contact.setYoutube(object.optString("youtube"));
               contact.setType("Igreja");
               contacts.add(contact);
            }
         }
      }
      catch (JSONException e)
      {
         e.printStackTrace();
         // Contacts already added are dropped with the list, so callers must test for null before
         // use.
         contacts = null;
      }
      return contacts;
   }

   public long getId_contact ()
   {
      return id_contact;
   }

   public void setId_contact (long id_contact)
   {
      this.id_contact = id_contact;
   }

   public String getCategory ()
   {
      return category;
   }

   public void setCategory (String category)
   {
      this.category = category;
   }

   public String getName ()
   {
      return name;
   }

   public void setName (String name)
   {
      this.name = name;
   }

   public String getEmail ()
   {
      return email;
   }

   public void setEmail (String email)
   {
      this.email = email;
   }

   public String getPhone ()
   {
      return phone;
   }

   public void setPhone (String phone)
   {
      this.phone = phone;
   }

   public String getCelular ()
   {
      return celular;
   }

   public void setCelular (String celular)
   {
      this.celular = celular;
   }

   public String getFunction ()
   {
      return function;
   }

   public void setFunction (String function)
   {
      this.function = function;
   }

   public String getFacebook ()
   {
      return facebook;
   }

   public void setFacebook (String facebook)
   {
      this.facebook = facebook;
   }

   public String getTwitter ()
   {
      return twitter;
   }

   public void setTwitter (String twitter)
   {
      this.twitter = twitter;
   }

   public String getYoutube ()
   {
      return youtube;
   }

   public void setYoutube (String youtube)
   {
      this.youtube = youtube;
   }

   public String getType ()
   {
      return type;
   }

   public void setType (String type)
   {
      this.type = type;
   }
}
