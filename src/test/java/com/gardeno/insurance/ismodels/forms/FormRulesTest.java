/*
 * Checks the form model rules through ISFormFieldDataModel, ISFormFieldRuleDataModel and
 * ISFormViewModel, all fed from JSON written in the test. A field's rules test its own value and,
 * through show and hide actions, set the visibility of other fields by key. The view model gathers
 * these results for a whole page, sub-form templates included, and updates them when a value
 * changes. Required checks depend on the field type, and serialize gives each type its own value
 * shape, which a submission carries and reads back.
 */
package com.gardeno.insurance.ismodels.forms;

import android.app.Application;

import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldRuleDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormFieldRuleResultDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormPageDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISFormSubmissionDataModel;
import com.gardeno.insurance.ismodels.forms.datamodel.ISSubFormDataModel;
import com.gardeno.insurance.ui.fragment.ViewModel.ISFormViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules forms rest on: field rules and their results, required values, and what a submission sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormRulesTest {

    /**
     * Lets the JSON be written with single quotes inside Java strings. Every single quote becomes
     * a double quote, so no text written here can contain an apostrophe.
     */
    private static JSONObject json(String text) throws JSONException {
        return new JSONObject(text.replace('\'', '"'));
    }

    private static ISFormFieldRuleDataModel rule(String condition, String... values) throws JSONException {
        ISFormFieldRuleDataModel rule = new ISFormFieldRuleDataModel();
        // Every rule gets the target "t", because a rule without targets is dropped when its field
        // is read. The values are written out as a JSON array.
        rule.deserialize(json("{'condition':'" + condition + "','targetKeys':['t'],'values':" + new JSONArray(Arrays.asList(values)) + "}"));
        return rule;
    }

    private static ISFormFieldDataModel field(String text) throws JSONException {
        ISFormFieldDataModel field = new ISFormFieldDataModel();
        field.deserialize(json(text));
        return field;
    }

    private static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void conditionsTestTheFieldValue() throws JSONException {
        // Both the condition name and the compared value are matched without case.
        assertTrue(rule("EQUALS", "High").testValue("high"));
        assertFalse(rule("equals", "High", "Low").testValue("High")); // exactly one value
        // equals compares against a single value, so a list never matches it.
        assertFalse(rule("equals", "High").testValue(list("High")));
        assertTrue(rule("equals_any", "A", "B").testValue("b"));
        // With no values there is nothing to equal, so even an empty string fails.
        assertFalse(rule("equals_any").testValue(""));
        // A missing value is not equal to "A", so the rule holds.
        assertTrue(rule("not_equals", "A").testValue(null));
        // "a" equals "A" when case is ignored, so the value is one of those excluded and the rule
        // fails.
        assertFalse(rule("not_equals", "A", "B").testValue("a"));
        assertTrue(rule("contains_any", "roof", "wall").testValue(list("wall")));
        // The contains conditions work only on lists, so a plain string fails.
        assertFalse(rule("contains_any", "roof").testValue("roof"));
        assertTrue(rule("contains_all", "roof", "wall").testValue(list("wall", "roof", "floor")));
        // contains_all needs every value. Extra list items, like floor above, do not matter.
        assertFalse(rule("contains_all", "roof", "wall").testValue(list("roof")));
        assertTrue(rule("not_contains", "roof").testValue(list("wall")));
        assertFalse(rule("not_contains", "roof").testValue(list("roof")));
        assertTrue(rule("whatever", "x").testValue("y")); // an unknown condition matches

        // A rule needs values and targets, or the field drops it.
        assertEquals(1, field("{'key':'a','type':'ListPicker','rules':[{'condition':'equals','values':['x'],'targetKeys':['b']},"
                + "{'condition':'equals','values':[],'targetKeys':['b']},{'condition':'equals','values':['x']}]}").arrayFieldRules.size());
    }

    @Test
    public void actionsSetTheVisibilityOfTheTargetsAndTheLastResultWins() throws JSONException {
        // The level field has two rules. The first shows notes and photo when the value equals
        // High and hides them otherwise; the second does the reverse for cost.
        ISFormFieldDataModel level = field("{'key':'level','type':'ListPicker','rules':[{'condition':'equals','action':'show','elseAction':'hide','values':['High'],'targetKeys':['notes','photo']},"
                + "{'condition':'equals','action':'hide','elseAction':'show','values':['High'],'targetKeys':['cost']}]}");
        // The field has no value yet, so each rule takes its elseAction. There is one result per
        // target key, in rule order: notes, photo, cost.
        ArrayList<ISFormFieldRuleResultDataModel> results = level.generateFieldRulesResult();
        assertEquals(3, results.size());
        assertEquals("notes", results.get(0).szFieldKey);
        assertFalse(results.get(0).isVisible);
        assertFalse(results.get(1).isVisible);
        assertTrue(results.get(2).isVisible);

        ISFormPageDataModel page = new ISFormPageDataModel();
        page.deserialize(json("{'key':'p','name':'P','sections':[{'key':'s','fields':[" + level.serialize() + ",{'key':'notes','type':'MultiLineEntry'},"
                + "{'key':'rooms','type':'SubFormPicker','subForm':{'name':'Room','sections':[{'key':'r','fields':[{'key':'kind','type':'ListPicker',"
                + "'rules':[{'condition':'not_equals','action':'show','elseAction':'hide','values':['Bath'],'targetKeys':['tiles']}]}]}]}}]}]}"));
        // Section 0 holds level, notes and rooms as fields 0, 1 and 2. rooms carries a sub-form
        // template whose kind field has a rule on tiles.
        ISFormViewModel vm = ISFormViewModel.instanceFromPage(page);
        vm.generateRuleResults();
        // notes is hidden by level's else action, because level has no value.
        assertFalse(vm.getRuleResultForFieldKey("notes").isVisible);
        assertTrue(vm.getRuleResultForFieldKey("tiles").isVisible); // the sub-form template's rules count
        // No rule targets rooms, so it has no result; results exist only for target keys.
        assertNull(vm.getRuleResultForFieldKey("rooms"));

        // Sets the value of section 0, field 0, which is level.
        vm.updateValue("High", 0, 0);
        // The call returns true when results changed: with High, level's rules now take their main
        // actions.
        assertTrue(vm.updateRuleResultsForField(0, 0));
        assertTrue(vm.getRuleResultForFieldKey("notes").isVisible);
        assertFalse(vm.getRuleResultForFieldKey("cost").isVisible);
        assertEquals(4, vm.arrayRuleResults.size()); // updated in place, not added again
        assertFalse(vm.updateRuleResultsForField(0, 1)); // a field without rules changes nothing
        // The value set above leaves the view model marked as changed.
        assertTrue(vm.hasChanges);
    }

    @Test
    public void requiredFieldsNeedAValueOfTheirType() throws JSONException {
        // required is given as the string "true" and still reads as required.
        ISFormFieldDataModel text = field("{'key':'a','type':'SingleLineEntryAlpha','required':'true'}");
        assertTrue(text.isRequired);
        assertFalse(text.hasValue());
        // For a text field, an empty string counts as no value.
        text.parsedObject = "";
        assertFalse(text.hasValue());
        text.parsedObject = "x";
        assertTrue(text.hasValue());
        assertFalse(field("{'key':'a','type':'SingleLineEntryAlpha'}").isRequired);

        ISFormFieldDataModel multi = field("{'key':'m','type':'MultiListPicker'}");
        assertFalse(multi.hasValue()); // an empty list
        // A photo field's value is a list of media objects built from the JSON items.
        ISFormFieldDataModel photos = field("{'key':'p','type':'MultiPhotoPicker','value':[{'id':'m1','mimeType':'image/png'}]}");
        assertTrue(photos.hasValue());
        ISFormViewModel vm = new ISFormViewModel();
        // A view model with one section that holds only photos, so the indices 0, 0, 0 are that
        // section, that field and its only photo.
        vm.arraySections.add(new com.gardeno.insurance.ismodels.forms.datamodel.ISFormSectionDataModel());
        vm.arraySections.get(0).arrayFields.add(photos);
        // Removes item 0 from the field's list, leaving it empty.
        vm.deleteValue(0, 0, 0);
        assertFalse(photos.hasValue());
        // A sub-form field with no instances has no value.
        assertFalse(field("{'key':'s','type':'SubFormPicker'}").hasValue());
        // A field of an unknown type is not valid.
        assertFalse(field("{'key':'x','type':'Unknown'}").isValid());
    }

    @Test
    public void submissionSendsEachValueInItsShape() throws JSONException {
        ISFormFieldDataModel name = field("{'key':'name','type':'SingleLineEntryAlpha'}");
        assertFalse(name.serialize().has("value")); // no value: left out
        name.parsedObject = "Jordan";
        assertEquals("Jordan", name.serialize().get("value"));

        // The JSON key here is dataSource, yet serialize sends the options under dataSources, as
        // the assertion below checks.
        ISFormFieldDataModel areas = field("{'key':'areas','type':'MultiListPicker','dataSource':[{'name':'Roof','value':'roof'}]}");
        areas.parsedObject = list("roof");
        JSONObject sent = areas.serialize();
        // A multi-choice value is sent as a JSON array of the chosen option values.
        assertEquals("[\"roof\"]", sent.get("value").toString());
        assertEquals(1, sent.getJSONArray("dataSources").length());

        ISMediaDataModel photo = new ISMediaDataModel();
        // serialize later writes this media's id both as id and as mediaId, and keeps its claimId.
        photo.deserialize(json("{'id':'m1','organizationId':'o1','claimId':'c1','mimeType':'image/png','fileName':'m1.png','size':79}"));
        ISFormFieldDataModel sign = field("{'key':'sign','type':'SignatureCapture'}");
        // A single media value is sent as one JSON object; the photo list below is sent as an
        // array of such objects.
        sign.parsedObject = photo;
        JSONObject media = sign.serialize().getJSONObject("value");
        assertEquals("m1", media.get("id"));
        assertEquals("m1", media.get("mediaId"));
        assertEquals("c1", media.get("claimId"));
        ISFormFieldDataModel photos = field("{'key':'photos','type':'MultiPhotoPicker'}");
        photos.parsedObject = new ArrayList<>(Arrays.asList(photo));
        assertEquals("m1", photos.serialize().getJSONArray("value").getJSONObject(0).get("id"));

        // titleKey names the field inside each instance that holds its title, and
        // multipleInstances allows more than one instance.
        ISFormFieldDataModel rooms = field("{'key':'rooms','type':'SubFormPicker','multipleInstances':true,'titleKey':'room',"
                + "'subForm':{'name':'Room','sections':[{'key':'r','fields':[{'key':'room','type':'SingleLineEntryAlpha'}]}]}}");
        // The new instance takes the title Kitchen as the value of its room field, which is why
        // the nested value below reads Kitchen.
        ISSubFormDataModel kitchen = rooms.addNewInstanceForSubForm("Kitchen");
        assertEquals("Kitchen", kitchen.getFormTitle());
        JSONObject sentRooms = rooms.serialize();
        assertEquals("Kitchen", sentRooms.getJSONArray("value").getJSONObject(0).getJSONArray("sections").getJSONObject(0)
                .getJSONArray("fields").getJSONObject(0).get("value"));
        // The sub-form template is sent along with the instances.
        assertTrue(sentRooms.getJSONObject("subForm").toString().contains("room"));

        // The submission sends only its form data; read back, the values are there again.
        ISFormSubmissionDataModel submission = new ISFormSubmissionDataModel();
        submission.id = "s1";
        // The form data is rebuilt from the serialized fields, so the round trip below covers each
        // of their value shapes.
        submission.modelFormData.deserialize(json("{'name':'F','pages':[{'key':'p','name':'P','sections':[{'key':'s','fields':["
                + sign.serialize() + "," + areas.serialize() + "," + sentRooms + "]}]}]}"));
        JSONObject body = submission.serialize();
        assertFalse(body.has("id"));
        ISFormSubmissionDataModel back = new ISFormSubmissionDataModel();
        back.deserialize(body);
        ArrayList<ISFormFieldDataModel> fields = back.modelFormData.arrayPages.get(0).arraySections.get(0).arrayFields;
        // Read back, the media value is an ISMediaDataModel again, the choices are a list of
        // strings, and the sub-form is a list of instances with their titles.
        assertEquals("m1", ((ISMediaDataModel) fields.get(0).parsedObject).id);
        assertEquals(list("roof"), fields.get(1).parsedObject);
        assertEquals("Kitchen", ((ArrayList<ISSubFormDataModel>) fields.get(2).parsedObject).get(0).getFormTitle());
        // The offline form includes the id that the plain body leaves out.
        assertEquals("s1", new JSONObject(submission.serializeForOffline().toString()).get("id"));
    }
}
