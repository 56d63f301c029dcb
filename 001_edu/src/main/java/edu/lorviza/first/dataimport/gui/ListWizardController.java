/*
 * Steps a wizard through a fixed, ordered list of page classes. Each move finds the current page's
 * position by its runtime class and builds a new page from the shared WizardData by reflection, so
 * pages are never reused. The has-methods report whether a move is possible, and the next and
 * previous getters throw when it is not.
 */
package edu.lorviza.first.dataimport.gui;

import edu.lorviza.first.wizard.WizardController;
import edu.lorviza.first.wizard.WizardData;
import edu.lorviza.first.wizard.WizardPage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListWizardController implements WizardController
{
   /**
    * Copied on construction, so later changes to the caller's list do not alter the page order.
    */
   private List<Class> classes;
   
   public ListWizardController(Class []classes)
   {
      this(Arrays.asList(classes));
   }
   public ListWizardController(List<Class> classes)
   {
      this.classes = new ArrayList<Class>(classes);
   }
   @Override
   public WizardPage getFirstPage(WizardData data)
   {
      Class firstClass = classes.get(0);
      return constructWizardPageFromClass(firstClass, data);
   }

   @Override
   public WizardPage getNextPage(WizardPage currentPage, WizardData data)
   {
      if (!hasNextPage(currentPage, data))
         throw new RuntimeException("Invalid call to getPreviousPage");
      // indexOf takes the first match, so a class listed twice always resolves to its earlier
      // position.
      int index = classes.indexOf(currentPage.getClass());
      
      return constructWizardPageFromClass((Class)classes.get(index + 1), data);
   }

   @Override
   public WizardPage getPreviousPage(WizardPage currentPage, WizardData data)
   {
      if (!hasPreviousPage(currentPage, data))
         throw new RuntimeException("Invalid call to getPreviousPage");
      int index = classes.indexOf(currentPage.getClass());
      return constructWizardPageFromClass((Class)classes.get(index - 1), data);
   }

   @Override
   public boolean hasNextPage(WizardPage currentPage, WizardData data)
   {
      int index = classes.indexOf(currentPage.getClass());
      // With three classes the last page has index 2 and 2 < 2 fails, so there is no next page; an
      // unlisted class gives -1.
      return (index >= 0 && index < classes.size() - 1);
   }

   @Override
   public boolean hasPreviousPage(WizardPage currentPage, WizardData data)
   {
      int index = classes.indexOf(currentPage.getClass());
      return (index != 0);

   }
   
   private WizardPage constructWizardPageFromClass(Class theClass, WizardData data)
   {
      try
      {
         // Needs a public constructor taking exactly WizardData; any reflection or constructor
         // failure becomes a RuntimeException naming the class.
         Constructor constructor = theClass.getConstructor(WizardData.class);
         return (WizardPage)constructor.newInstance(data);
      }
      catch (Exception ex)
      {
         throw new RuntimeException("Exception occurred trying to construct a page from the class " + theClass.getCanonicalName());
      }
   }
}
