/*
 * Parses one course-book JSON payload (section, modules, course topics, elements, attachments and
 * progress) and stores it in the local database and in shared preferences. The synchronous paths,
 * syncCourseBook and syncCourseBookSettings, copy JSON fields into ContentValues rows. The
 * threaded paths (syncCourseBookAsync, syncCourseBookWithArrays, syncCourseBookRefresh) turn each
 * level into model objects with Gson and pass them to typed database methods. Every path walks the
 * same nesting and saves a parent before its children, then stores progress, mostly on a further
 * thread. The activity and handler fields are shared by all paths: the screen's runtime type
 * decides which hideLoading call or integer handler message reports the outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.evdavia.main.activities.LoadingCourseDetails;
import com.evdavia.main.activities.ModuleListActivity;
import com.evdavia.main.activities.PushRedirectionActivity;
import com.evdavia.main.activities.QuizSectionActivity;
import com.evdavia.main.activities.QuizTitlePage;
import com.evdavia.main.activities.QuizUnitListPage;
import com.evdavia.main.basic.SMUDEApp;
import com.evdavia.main.models.CourseBookResponse.Community;
import com.evdavia.main.models.CourseBookResponse.Modules;
import com.evdavia.main.models.CourseBookResponse.Modules.CourseTopics;
import com.evdavia.main.models.CourseBookResponse.Modules.Elements;
import com.evdavia.main.models.CourseBookResponse.Modules.Elements.Attachments;
import com.evdavia.main.models.CourseBookResponse.ProgressData;
import com.evdavia.main.network.rest.ApiConstants;
import com.evdavia.main.utilities.SMUDEUtils;
import com.evdavia.main.utilities.SharedPreferencesUtil;
import com.evdavia.main.utilities.contants.AppConstants;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import libs.evdavia.com.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the screen and handler that receive sync results, plus lists that the threaded paths fill.
 * Instances come either from getInstance, where activity and handler stay null until the setters
 * run, or from the two-argument constructor for one screen.
 */
public class CourseBookSync {
	/**
	 * Screen to notify. Its runtime type picks the callback or message code. When it is null, no
	 * screen is notified and the selected-course preferences are not written.
	 */
	public Activity activity;
	/**
	 * Receives empty messages with integer codes. Several branches call sendEmptyMessage on it
	 * directly, so it must be set whenever activity is a LoadingCourseDetails or
	 * PushRedirectionActivity.
	 */
	public Handler handler;
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	public static CourseBookSync instance;

	/**
	 * Cleared at the start of syncCourseBook, syncCourseBookSettings, syncCourseBookAsync and
	 * syncCourseBookWithArrays. Only the two threaded variants add to it, one Gson module per
	 * payload module. Callers read it through getModules.
	 */
	public List<Modules> modules = new ArrayList<Modules>();
	public List<Modules.Elements> elements = new ArrayList<Modules.Elements>();
	/**
	 * Filled through getAttachments by the two threaded variants, one entry per attachment they
	 * insert. It is cleared together with modules.
	 */
	public List<Modules.Elements.Attachments> attachments = new ArrayList<Modules.Elements.Attachments>();

	/**
	 * Single-slot holders used only by syncCourseBookWithArrays. Each iteration overwrites its
	 * slot, so after a run each buffer holds the last item parsed at its level.
	 */
	public Attachments[] attachmentBuffer = new Attachments[1];
	public Community[] communityBuffer = new Community[1];
	public Modules[] moduleBuffer = new Modules[1];
	public CourseTopics[] topicBuffer = new CourseTopics[1];
	public Elements[] elementBuffer = new Elements[1];

	/**
	 * Filled by syncCourseBookRefresh with every module and element it writes. removeStaleModules
	 * and removeStaleElements compare these lists with the stored rows, and the lists are cleared
	 * right after.
	 */
	public List<Modules> syncedModules = new ArrayList<Modules>();
	public List<Modules.Elements> syncedElements = new ArrayList<Modules.Elements>();

	/**
	 * The context is reduced to the application context before construction, and the constructor
	 * that takes it ignores it. Only the first call creates the instance, and activity and handler
	 * start out null.
	 */
	public static CourseBookSync getInstance(Context context) {
		if (instance == null) {
			instance = new CourseBookSync(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Stores nothing: the context argument is not kept, so activity and handler remain null.
	 */
	public CourseBookSync(Context context) {

	}

	/**
	 * Binds one screen and its handler so that outcome notifications reach them.
	 */
	public CourseBookSync(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Static accessor used so that the anonymous Runnable bodies can reach instance fields
	 * explicitly.
	 */
	public static Activity getActivity(CourseBookSync sync) {
		return sync.activity;
	}

	public static Handler getHandler(CourseBookSync sync) {
		return sync.handler;
	}

	/**
	 * Runs pending finalizers and then asks the VM twice for a collection. These calls are only
	 * requests, so no memory is guaranteed to be freed. It runs after a full nested walk finishes.
	 */
	public void collectGarbage() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Runs syncCourseBook on the caller's thread. All database and preference writes finish before
	 * this returns, except progress, which syncProgressAsync stores on a new thread.
	 */
	public void save(JsonElement element) {
		syncCourseBook(element);
	}

	/**
	 * Runs syncCourseBookSettings on the caller's thread. That path also stores the three
	 * progress-setting preferences and skips the progress arrays.
	 */
	public void saveWithSectionPlan(JsonElement element) {
		syncCourseBookSettings(element);
	}

	/**
	 * Does the synchronous field-by-field import. It clears the shared lists, reads the section
	 * identifiers, saves the section row and preferences, walks modules, topics, elements and
	 * attachments calling the save methods, then notifies the screen and hands the payload to
	 * syncProgressAsync. A JSON error at any level (except inside the save methods, which catch
	 * their own) jumps to the outer catch and leaves the remaining items unsaved.
	 */
	public void syncCourseBook(JsonElement element) {
		// This path fills none of these lists, so after it runs getModules and getAttachments
		// return empty lists rather than data from an earlier run.
		modules.clear();
		elements.clear();
		attachments.clear();
		try {
			// Empty defaults: missing fields are written to preferences and rows as empty strings.
			String course_id = "";
			String section_name = "";
			String section_display_name = "";
			String sas_course_id = "";
			JSONObject json = new JSONObject(element.toString());

			// isNull is true both for an absent key and for a JSON null. A missing course id only
			// notifies the screen; parsing continues and every row is saved with an empty course
			// id.
			if (!json.isNull("courseInstanceID")) {
				course_id = json.getString("courseInstanceID");
			} else {

				if (activity != null) {
					if (activity instanceof ModuleListActivity) {
						((ModuleListActivity) activity).hideLoading();
					} else if (activity instanceof QuizUnitListPage) {
						((QuizUnitListPage) activity).hideLoading();
					} else if (activity instanceof QuizSectionActivity) {
						((QuizSectionActivity) activity).hideLoading();
					} else if (activity instanceof LoadingCourseDetails) {
						// handler is used without a null check here, so this screen type requires
						// a handler.
						handler.sendEmptyMessage(25);
					} else if (activity instanceof PushRedirectionActivity) {
						handler.sendEmptyMessage(250);
					}
				}

			}

			if (!json.isNull("sascourseInstanceID")) {
				sas_course_id = json.getString("sascourseInstanceID");
			}

			if (!json.isNull("sectionName")) {
				section_name = json.getString("sectionName");
			}
			if (!json.isNull("sectionDisplayName")) {
				section_display_name = json.getString("sectionDisplayName");
			}
			// Written through the application instance rather than activity, so this value is
			// stored even when no screen is attached.
			if (json.has("sectionPlanUpdatedon")
					&& !json.isNull("sectionPlanUpdatedon")) {
				String sectionplanupdatedon = json
						.getString("sectionPlanUpdatedon");
				SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(),
						AppConstants.PREF_SECTION_PLAN_UPDATED_ON,
						sectionplanupdatedon);
			}
			// Inserts the section row from the same top-level object. saveSection swallows its own
			// errors, so a failed section insert does not stop the module walk.
			saveSection(json);

			// The selected-course preferences use the activity as context and are written only
			// when a screen is attached.
			if (activity != null) {
				SharedPreferencesUtil.savePreferences(activity,
						AppConstants.PREF_SELECTED_COURSE_COMMUNITY_ID,
						course_id);

				SharedPreferencesUtil.savePreferences(
						activity,
						AppConstants.PREF_SELECTED_SAS_COURSE_INSTANCE_ID,
						sas_course_id);

				SharedPreferencesUtil.savePreferences(activity,
						AppConstants.PREF_SELECTED_SECTION_NAME, section_name);

				SharedPreferencesUtil.savePreferences(activity,
						AppConstants.PREF_SELECTED_SECTION_DISPLAY_NAME,
						section_display_name);

			}

			// modules is a JSON object whose values are the modules. The keys are used only to
			// reach each value and are never stored.
			if (json.has("modules") && !json.isNull("modules")) {

				JSONObject moduleList = new JSONObject(json.getString("modules"));

				Iterator<String> moduleIter = moduleList.keys();

				while (moduleIter.hasNext()) {

					String moduleName = moduleIter.next();

					JSONObject module = moduleList.getJSONObject(moduleName);

					// Each save method catches its own exceptions, so a bad module row is dropped
					// while its topics and elements are still visited.
					saveModule(course_id, sas_course_id, section_name, module);

					if (module.has("courseTopics")
							&& !module.isNull("courseTopics")) {

						JSONObject topics = module
								.getJSONObject("courseTopics");

						Iterator<String> topicIter = topics.keys();

						while (topicIter.hasNext()) {

							String topicName = topicIter.next();

							// getJSONObject throws if a value is not an object. That exception
							// escapes to the outer catch and ends the whole import, not just this
							// topic.
							JSONObject course_topic = topics
									.getJSONObject(topicName);

							// save course topic
							saveCourseTopic(course_id, sas_course_id,
									section_name, module, course_topic);

							if (course_topic.has("elements")
									&& !course_topic.isNull("elements")) {

								JSONObject elements = course_topic
										.getJSONObject("elements");

								Iterator<String> elementIter = elements.keys();

								while (elementIter.hasNext()) {

									String elementName = elementIter.next();

									JSONObject element_data = elements
											.getJSONObject(elementName);

									// save elements
									saveElement(course_id, sas_course_id,
											section_name, module,
											course_topic, element_data);

									// Each attachment is saved with the course id and the
									// enclosing module, element and topic objects, because
									// saveAttachment copies identifiers from all of them.
									if (element_data.has("attachments")
											&& !element_data
													.isNull("attachments")) {

										JSONObject attachments = element_data
												.getJSONObject("attachments");

										Iterator<String> attachIter = attachments
												.keys();

										while (attachIter.hasNext()) {

											String attachmentName = attachIter
													.next();

											JSONObject attachment = attachments
													.getJSONObject(attachmentName);

											// save attachments
											saveAttachment(course_id, module,
													element_data, course_topic,
													attachment);

										}

									}

								}
							}

						}
					}

				}
			}
			// Runs only after every level has been written. A failure earlier in the walk skips
			// it.
			collectGarbage();
			if (activity != null && activity instanceof LoadingCourseDetails) {
				if (handler != null) {

					handler.sendEmptyMessage(25);
				}

			}
			// Progress is stored on a new thread, so this method can return before the progress
			// rows exist.
			syncProgressAsync(json);
		} catch (Exception e) {
			// Any exception from the walk ends here. The screen leaves its loading state or gets
			// message 250, and nothing is rethrown.
			if (activity != null) {
				if (activity instanceof ModuleListActivity) {
					((ModuleListActivity) activity).hideLoading();
				} else if (activity instanceof QuizUnitListPage) {
					((QuizUnitListPage) activity).hideLoading();
				} else if (activity instanceof QuizSectionActivity) {
					((QuizSectionActivity) activity).hideLoading();
				} else if (activity instanceof PushRedirectionActivity) {
					handler.sendEmptyMessage(250);
				}
			}
		}
	}

	/**
	 * Builds one module row from the raw JSON and inserts it. The module's progress row is saved
	 * first, then the module row. Any exception drops whatever has not been written yet and is
	 * logged. For example, a module without "ID" makes getString("ID") throw while the progress
	 * object is built, so that module gets neither a progress row nor a module row.
	 */
	public void saveModule(String courseId, String sas_course_id,
			String sectionName, JSONObject module) {

		try {

			ContentValues module_value = new ContentValues();

			module_value.put(DbColumns.COURSE_INSTANCE_ID, courseId);
			module_value.put(DbColumns.SAS_COURSE_INSTANCE_ID, sas_course_id);
			module_value.put(DbColumns.SECTION_NAME, sectionName);
			// The has and isNull checks make each column optional: absent or null keys leave the
			// column out of the row.
			if (module.has("ID") && !module.isNull("ID")) {
				module_value.put(DbColumns.MODULE_ID, module.getString("ID"));
			}
			if (module.has("name") && !module.isNull("name")) {
				module_value.put(DbColumns.MODULE_NAME, module.getString("name"));
			}
			if (module.has("moduleDescription")
					&& !module.isNull("moduleDescription")) {
				module_value.put(DbColumns.MODULE_DESCRIPTION,
						module.getString("moduleDescription"));
			}
			// Read as text and parsed as an int, so "3" stores 3. A value such as "3.0" throws
			// NumberFormatException, and the whole module row is dropped and logged.
			if (module.has("displayPriority")
					&& !module.isNull("displayPriority")) {
				module_value.put(DbColumns.MODULE_DISPLAY_PRIORITY,
						Integer.parseInt(module.getString("displayPriority")));
			}
			// The element-type map is stored as its JSON text, not as separate columns.
			if (module.has("elementTypeCount")
					&& !module.isNull("elementTypeCount")) {
				module_value.put(DbColumns.ELEMENT_TYPE_COUNT, module.getJSONObject(
						"elementTypeCount").toString());
			}

			// The keys learningmoduleid, progress and performance are the names saveModuleProgress
			// reads, so the two methods must agree on them.
			JSONObject module_progress = new JSONObject();
			module_progress.put("learningmoduleid", module.getString("ID"));
			if (module.has("module_progress")
					&& !module.isNull("module_progress")) {
				module_progress.put("progress", module.get("module_progress"));
			}

			if (module.has("module_performance")
					&& !module.isNull("module_performance")) {
				module_progress.put("performance",
						module.get("module_performance"));
			}

			saveModuleProgress(module_progress);

			if (module.has("module_duration")) {
				if (!module.isNull("module_duration")) {

				}
			}
			if (module.has("total_elements")) {
				if (!module.isNull("total_elements")) {

				}
			}

			// Inserted only after every optional field has been added. An exception from any
			// earlier step skips this insert.
			SmudeDatabase.getInstance(SMUDEApp.getInstance())
					.insertModuleValues(module_value);

		} catch (Exception e) {
			Logger.d("SMUDE", " Module error:" + e);
		}
	}

	/**
	 * Builds one course-topic row tagged with the course, section and parent module id, then
	 * inserts it. Errors are logged and drop only this row.
	 */
	public void saveCourseTopic(String course_id, String sas_course_id,
			String section_name, JSONObject module, JSONObject course_topic) {

		try {

			ContentValues course_topic_values = new ContentValues();

			course_topic_values.put(DbColumns.COURSE_INSTANCE_ID, course_id);
			course_topic_values.put(DbColumns.SAS_COURSE_INSTANCE_ID, sas_course_id);
			course_topic_values.put(DbColumns.SECTION_NAME, section_name);
			if (module.has("ID") && !module.isNull("ID")) {
				course_topic_values.put(DbColumns.MODULE_ID, module.getString("ID"));
			}
			if (course_topic.has("ID") && !course_topic.isNull("ID")) {
				course_topic_values.put(DbColumns.COURSE_TOPIC_ID, course_topic.getString("ID"));
			}
			if (course_topic.has("courseTopicName")
					&& !course_topic.isNull("courseTopicName")) {
				course_topic_values.put(DbColumns.COURSE_TOPIC_NAME,
						course_topic.getString("courseTopicName"));
			}
			// summaryStack is mapped to a type label: 1 gives "New", and any other integer, such
			// as 0 or 2, gives "Old". A value getInt cannot read throws and drops the topic row.
			if (course_topic.has("summaryStack")
					&& !course_topic.isNull("summaryStack")) {

				String type = "Old";
				if (course_topic.getInt("summaryStack") == 1) {
					type = "New";
				}
				course_topic_values.put(DbColumns.COURSE_TOPIC_TYPE, type);
			}

			if (course_topic.has("courseTopicPriority")
					&& !course_topic.isNull("courseTopicPriority")) {
				// Parsed like the module priority: a non-integer string drops the row.
				course_topic_values.put(DbColumns.COURSE_TOPIC_PRIORITY, Integer
						.parseInt(course_topic.getString("courseTopicPriority")));
			}

			SmudeDatabase.getInstance(SMUDEApp.getInstance())
					.insertCourseTopicValues(course_topic_values);

		} catch (Exception e) {
			Logger.d("SMUDE", " Course Topic error:" + e);
		}

	}

	/**
	 * Builds one element row with parent module and topic data, saves the element's progress,
	 * updates stored progress, inserts the row, and finally updates the last access point. The
	 * catch block is empty, so any failure leaves later steps undone with no log. The element "ID"
	 * is required by the progress step; without it the element row is never inserted.
	 */
	public void saveElement(String course_id, String sas_course_id,
			String section_name, JSONObject module, JSONObject course_topic,
			JSONObject element_data) {

		try {

			// Columns are added only for keys that are present and non-null, so the stored row has
			// no value for any field the payload omits.
			ContentValues objElementValues = new ContentValues();

			objElementValues.put(DbColumns.COURSE_INSTANCE_ID, course_id);
			if (module.has("displayPriority")
					&& !module.isNull("displayPriority")) {
				objElementValues
						.put(DbColumns.MODULE_DISPLAY_PRIORITY, Integer.parseInt(module.getString("displayPriority")));
			}
			if (module.has("ID") && !module.isNull("ID")) {
				objElementValues.put(DbColumns.MODULE_ID, module.getString("ID"));
			}

			if (module.has("name") && !module.isNull("name")) {
				objElementValues.put(DbColumns.MODULE_NAME, module.getString("name"));
			}

			// This optional read of ID does not protect the later getString("ID"), which throws
			// when ID is absent.
			if (element_data.has("ID") && !element_data.isNull("ID")) {
				objElementValues.put(DbColumns.ELEMENT_ID, element_data.getString("ID"));
			}
			if (element_data.has("elementtitle")
					&& !element_data.isNull("elementtitle")) {
				objElementValues.put(DbColumns.ELEMENT_TITLE,
						element_data.getString("elementtitle"));
			}
			if (element_data.has("elementname")
					&& !element_data.isNull("elementname")) {
				objElementValues.put(DbColumns.ELEMENT_NAME,
						element_data.getString("elementname"));
			}
			if (element_data.has("elementtype")
					&& !element_data.isNull("elementtype")) {
				objElementValues.put(DbColumns.ELEMENT_TYPE,
						element_data.getString("elementtype"));
			}
			if (element_data.has("status") && !element_data.isNull("status")) {
				objElementValues.put(DbColumns.ELEMENT_STATUS,
						element_data.getString("status"));
			}
			if (element_data.has("displaypriority")
					&& !element_data.isNull("displaypriority")) {
				objElementValues
						.put(DbColumns.ELEMENT_DISPLAY_PRIORITY, Integer.parseInt(element_data.getString("displaypriority")));
			}

			if (element_data.has("pedagogyGroupName")
					&& !element_data.isNull("pedagogyGroupName")) {
				objElementValues
						.put(DbColumns.PEDAGOGY_GROUP_NAME, element_data.getString("pedagogyGroupName"));
			}

			if (element_data.has("displayname")
					&& !element_data.isNull("displayname")) {
				objElementValues.put(DbColumns.ELEMENT_DISPLAY_NAME,
						element_data.getString("displayname"));
			}

			if (element_data.has("entityid")
					&& !element_data.isNull("entityid")) {
				objElementValues.put(DbColumns.ENTITY_ID,
						element_data.getString("entityid"));
			}

			if (element_data.has("contentid")
					&& !element_data.isNull("contentid")) {
				objElementValues.put(DbColumns.CONTENT_ID,
						element_data.getString("contentid"));
			}
			if (element_data.has("contenttitle")
					&& !element_data.isNull("contenttitle")) {
				objElementValues.put(DbColumns.CONTENT_TITLE,
						element_data.getString("contenttitle"));
			}
			if (element_data.has("contentaltTitle")
					&& !element_data.isNull("contentaltTitle")) {
				objElementValues.put(DbColumns.CONTENT_ALT_TITLE,
						element_data.getString("contentaltTitle"));
			}

			if (element_data.has("entityTypeId")
					&& !element_data.isNull("entityTypeId")) {
				objElementValues.put(DbColumns.ENTITY_TYPE_ID,
						element_data.getString("entityTypeId"));
			}

			if (element_data.has("contentBody")
					&& !element_data.isNull("contentBody")) {
				objElementValues.put(DbColumns.CONTENT_BODY,
						element_data.getString("contentBody"));
			}

			if (element_data.has("startOn")
					&& !element_data.isNull("startOn")) {
				objElementValues.put(DbColumns.START_ON,
						element_data.getString("startOn"));
			}

			if (element_data.has("dueOn") && !element_data.isNull("dueOn")) {
				objElementValues.put(DbColumns.DUE_ON,
						element_data.getString("dueOn"));
			}

			if (element_data.has("examid")
					&& !element_data.isNull("examid")) {

				objElementValues.put(DbColumns.EXAM_ID,
						element_data.getString("examid"));
			}

			if (element_data.has("examtitle")
					&& !element_data.isNull("examtitle")) {

				objElementValues.put(DbColumns.EXAM_TITLE,
						element_data.getString("examtitle"));
			}

			if (element_data.has("startdate")
					&& !element_data.isNull("startdate")) {

				objElementValues.put(DbColumns.EXAM_START_DATE,
						element_data.getString("startdate"));
			}
			if (element_data.has("duedate")
					&& !element_data.isNull("duedate")) {

				objElementValues.put(DbColumns.EXAM_DUE_DATE,
						element_data.getString("duedate"));
			}

			if (element_data.has("cutoffdate")
					&& !element_data.isNull("cutoffdate")) {

				objElementValues.put(DbColumns.EXAM_CUTOFF_DATE,
						element_data.getString("cutoffdate"));
			}

			if (element_data.has("contentlastupdatedon")
					&& !element_data.isNull("contentlastupdatedon")) {

				objElementValues.put(DbColumns.CONTENT_LAST_UPDATED_ON,
						element_data.getString("contentlastupdatedon"));
			}

			if (element_data.has("fk_questionpaperid")
					&& !element_data.isNull("fk_questionpaperid")) {
				objElementValues.put(DbColumns.QUESTION_PAPER_ID,
						element_data.getString("fk_questionpaperid"));
			}

			if (course_topic.has("ID") && !course_topic.isNull("ID")) {
				objElementValues.put(DbColumns.COURSE_TOPIC_ID, course_topic.getString("ID"));
			}

			if (element_data.has("isgraded")
					&& !element_data.isNull("isgraded")) {
				objElementValues.put(DbColumns.IS_GRADED,
						element_data.getString("isgraded"));
			}

			// These two columns use literal names instead of DbColumns constants, so they must
			// match the table definition by hand.
			if (element_data.has("lastAccessPoint")
					&& !element_data.isNull("lastAccessPoint")) {
				objElementValues.put("element_last_access_point",
						element_data.getString("lastAccessPoint"));
			}

			if (element_data.has("completionstatus")
					&& !element_data.isNull("completionstatus")) {
				objElementValues.put("element_completion_status",
						element_data.getString("completionstatus"));
			}

			// The same key names as saveElementProgress reads. Whatever progress value arrives is
			// passed through unchanged here and rounded there.
			JSONObject element_progress = new JSONObject();
			element_progress.put("learningelementid",
					element_data.getString("ID"));
			if (element_data.has("progress")
					&& !element_data.isNull("progress")) {
				element_progress.put("progress", element_data.get("progress"));
			}

			if (element_data.has("performance")
					&& !element_data.isNull("performance")) {
				element_progress.put("performance",
						element_data.get("performance"));
			}

			saveElementProgress(element_progress);

			// Progress is converted string, then float, then Math.round. For example, 42.1 gives
			// 42, while saveElementProgress stores ceil(42.1) = 43. A non-numeric value such as
			// "N/A" throws here, so the element row insert below is skipped. optString gives ""
			// when elementtype is missing.
			if (element_data.has("progress")
					&& !element_data.isNull("progress")) {

				Float item_count = Float.parseFloat(String
						.valueOf(element_progress.get("progress")));

								SmudeDatabase.getInstance(SMUDEApp.getInstance()).updateElementProgress(
										Math.round(item_count),
										element_data.getString("ID"),
										element_data.optString("elementtype"));
							}

			if (module.has("module_duration")) {
				if (!module.isNull("module_duration")) {

				}
			}
			if (module.has("total_elements")) {
				if (!module.isNull("total_elements")) {

				}
			}

							// Runs after the progress update above, so that update is issued
							// before this element's row is inserted.
							SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertElementValues(
									objElementValues);

			/* lastAccesspoint insert */

			if (element_data.has("lastAccessPoint")
					&& !element_data.isNull("lastAccessPoint")) {

				String lastAccesspoint = element_data
						.getString("lastAccessPoint");
				// The access point is written a second time through a dedicated update keyed by
				// element ID, after the row that already carries it in element_last_access_point.
				SmudeDatabase.getInstance(SMUDEApp.getInstance()).updateLastAccessPoint(
										element_data.getString("ID"),
										lastAccesspoint);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Builds one attachment row. Unlike the other save methods, every field except encfileURI is
	 * read with getString and no presence check. A single missing key, for example no "uri",
	 * throws, and the whole attachment is dropped and logged. Note that ELEMENT_NAME here takes
	 * the element's displayname, whereas saveElement fills it from elementname.
	 */
	public void saveAttachment(String course_id, JSONObject module,
			JSONObject element_data, JSONObject course_topic,
			JSONObject attachment) {

		try {
			ContentValues objAttachmentValues = new ContentValues();

			objAttachmentValues.put(DbColumns.COURSE_INSTANCE_ID, course_id);
			// The module display priority is stored as the raw string here, while saveModule and
			// saveElement store it as a parsed int.
			objAttachmentValues.put(DbColumns.MODULE_DISPLAY_PRIORITY,
					module.getString("displayPriority"));
			objAttachmentValues.put(DbColumns.MODULE_ID, module.getString("ID"));

			objAttachmentValues.put(DbColumns.MODULE_NAME, module.getString("name"));

			objAttachmentValues.put(DbColumns.ELEMENT_DISPLAY_PRIORITY, Integer.parseInt(element_data.getString("displaypriority")));
			objAttachmentValues.put(DbColumns.ELEMENT_NAME,
					element_data.getString("displayname"));

			objAttachmentValues.put(DbColumns.ATTACHMENT_CONTENT_ID,
					attachment.getString("fk_contentid"));
			objAttachmentValues.put(DbColumns.ATTACHMENT_FILE_ID,
					attachment.getString("fileid"));
			objAttachmentValues.put(DbColumns.ATTACHMENT_URI, attachment.getString("uri"));
			objAttachmentValues.put(DbColumns.ATTACHMENT_DESCRIPTION,
					attachment.getString("description"));
			objAttachmentValues.put(DbColumns.ATTACHMENT_UPLOADED_FILE_NAME,
					attachment.getString("uploadedfilename"));
			objAttachmentValues.put(DbColumns.ATTACHMENT_PHYSICAL_FILE_NAME,
					attachment.getString("physicalfilename"));
			objAttachmentValues.put(DbColumns.ATTACHMENT_SIZE_KB,
					attachment.getString("sizekb"));
			objAttachmentValues.put(DbColumns.ATTACHMENT_FILE_EXTENSION,
					attachment.getString("fileextension"));
			objAttachmentValues.put(DbColumns.ATTACHMENT_STATUS,
					attachment.getString("status"));
			objAttachmentValues.put(DbColumns.ATTACHMENT_FILE_URI,
					attachment.getString("fileURI"));
			objAttachmentValues.put(DbColumns.ELEMENT_TYPE, element_data.getString("elementtype"));
			objAttachmentValues.put(DbColumns.COURSE_TOPIC_ID, course_topic.getString("ID"));
			objAttachmentValues.put(DbColumns.ELEMENT_ID, element_data.getString("ID"));

			

			// The encrypted URI is optional and defaults to an empty string. An error inside this
			// inner block is only printed, and the row is still inserted without that column.
			try {
				String encfileURI = "";
				if (attachment.has("encfileURI")) {
					encfileURI = attachment.getString("encfileURI");
				}
				objAttachmentValues.put(DbColumns.ATTACHMENT_ENC_FILE_URI, encfileURI);
			} catch (Exception e) {
				SMUDEUtils.printStack(e);
			}

			/* Insert Attachments for module */

					SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertAttachmentValues(
							objAttachmentValues);

		} catch (Exception e) {

			Logger.d("SMUDE", " Attachments error:" + e);

		}
	}

	/**
	 * Deletes every stored element whose ID is not among the server's elements. Each local element
	 * is searched linearly in the server list. For example, local ids a, b, c against server ids
	 * A, c delete only b, because the match ignores case.
	 */
	public void removeStaleElements(final List<Modules.Elements> localElements,
			List<Modules.Elements> servElements) {

		for (Modules.Elements element : localElements) {

			if (!containsElement(element.getID(), servElements)) {

								SmudeDatabase.getInstance(SMUDEApp.getInstance()).deleteElement(
										element.getID());

			}

		}

	}

	/**
	 * Inserts one section-plan row from the top-level payload, with optional columns for ids,
	 * names and plan timestamps. Its catch block is empty, so a failed insert is not reported.
	 */
	public void saveSection(JSONObject json) {

		try {
			ContentValues objSection = new ContentValues();
			if (json.has("courseInstanceID")
					&& !json.isNull("courseInstanceID")) {
				objSection.put(DbColumns.COURSE_INSTANCE_ID, json.getString("courseInstanceID"));
			}
			if (json.has("sascourseInstanceID")
					&& !json.isNull("sascourseInstanceID")) {
				objSection.put(DbColumns.SAS_COURSE_INSTANCE_ID,
						json.getString("sascourseInstanceID"));
			}
			if (json.has("sectionName") && !json.isNull("sectionName")) {
				objSection.put(DbColumns.SECTION_PLAN_NAME, json.getString("sectionName"));
			}
			if (json.has("sectionDisplayName")
					&& !json.isNull("sectionDisplayName")) {
				objSection.put(DbColumns.SECTION_PLAN_DISPLAY_NAME,
						json.getString("sectionDisplayName"));
			}
			if (json.has("sectionPlanCreatedon")
					&& !json.isNull("sectionPlanCreatedon")) {
				objSection.put(DbColumns.SECTION_PLAN_CREATED_ON,
						json.getString("sectionPlanCreatedon"));
			}
			if (json.has("sectionPlanUpdatedon")
					&& !json.isNull("sectionPlanUpdatedon")) {
				objSection.put(DbColumns.SECTION_PLAN_UPDATED_ON,
						json.getString("sectionPlanUpdatedon"));
			}

			SmudeDatabase.getInstance(SMUDEApp.getInstance())
					.insertSectionValues(objSection);

		} catch (Exception e) {
		}

	}

	/**
	 * Matches with equalsIgnoreCase. A null elementID matches nothing, and a list entry whose
	 * getID is null throws NullPointerException.
	 */
	public final boolean containsElement(String elementID,
			List<Modules.Elements> elements) {

		for (Modules.Elements element : elements) {

			if (element.getID().equalsIgnoreCase(elementID)) {
				return true;
			}

		}
		return false;

	}

	/**
	 * Releases the loading state only on the three list screens. Any other screen type, or no
	 * screen, is left untouched.
	 */
	public void refreshActivity() {
		if (activity != null) {
			if (activity instanceof ModuleListActivity) {
				((ModuleListActivity) activity).hideLoading();
			} else if (activity instanceof QuizUnitListPage) {
				((QuizUnitListPage) activity).hideLoading();
			} else if (activity instanceof QuizSectionActivity) {
				((QuizSectionActivity) activity).hideLoading();
			}
		}
	}

	/**
	 * The same synchronous field-by-field walk as syncCourseBook. It also stores three
	 * progress-setting preferences and, instead of syncing progress, ends by sending one
	 * notification chosen by the screen type.
	 */
	public void syncCourseBookSettings(JsonElement element) {
		modules.clear();
		elements.clear();
		attachments.clear();
		try {
			String course_id = "";
			String section_name = "";
			String section_display_name = "";
			String sas_course_id = "";
			JSONObject json = new JSONObject(element.toString());

			if (!json.isNull("courseInstanceID")) {
				course_id = json.getString("courseInstanceID");
			} else {

				if (activity != null) {
					if (activity instanceof ModuleListActivity) {
						((ModuleListActivity) activity).hideLoading();
					} else if (activity instanceof QuizUnitListPage) {
						((QuizUnitListPage) activity).hideLoading();
					} else if (activity instanceof QuizSectionActivity) {
						((QuizSectionActivity) activity).hideLoading();
					} else if (activity instanceof LoadingCourseDetails) {
						handler.sendEmptyMessage(25);
					} else if (activity instanceof PushRedirectionActivity) {
						handler.sendEmptyMessage(250);
					}
				}

			}

			// course book progress type
			try {
				// The (String) cast throws ClassCastException for a numeric or object value, and
				// the catch then stores "PERCENTAGE". Unlike the two settings below, an absent or
				// null key has no else branch and leaves the stored preference unchanged.
				if (json.has("coursebookProgressType")
						&& !json.isNull("coursebookProgressType")) {
					String progressType = (String) json
							.get("coursebookProgressType");
					SharedPreferencesUtil.savePreferences(
							SMUDEApp.getInstance(), ApiConstants.REGISTRY_KEY,
							progressType);
				}
			} catch (Exception e) {
				SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(),
						ApiConstants.REGISTRY_KEY,
						"PERCENTAGE");
			}

			// content progress criteria
			try {
				// Absent, null or non-string values all store "ON_TRACK". Only a JSON string is
				// copied as given.
				if (json.has("contentProgressCriteria")
						&& !json.isNull("contentProgressCriteria")) {
					String progressType = (String) json
							.get("contentProgressCriteria");
					SharedPreferencesUtil.savePreferences(
							SMUDEApp.getInstance(),
							ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE,
							progressType);
				} else {
					SharedPreferencesUtil.savePreferences(
							SMUDEApp.getInstance(),
							ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE,
							"ON_TRACK");
				}
			} catch (Exception e) {
				SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(),
						ApiConstants.CONTENT_PROGRESS_CALCULATE_TYPE,
						"ON_TRACK");
			}

			// progress criteria
			try {
				// Same fallback pattern: absent, null or non-string values store "EXAM_CONTENT".
				if(json.has("progressCriteria")
						&& !json.isNull("progressCriteria")){
					String progressCriteria = (String) json
							.get("progressCriteria");
					SharedPreferencesUtil.savePreferences(
							SMUDEApp.getInstance(),
							ApiConstants.PROGRESS_CRITERIA,progressCriteria);
				}else {
					SharedPreferencesUtil.savePreferences(
							SMUDEApp.getInstance(), ApiConstants.PROGRESS_CRITERIA,
							"EXAM_CONTENT");
				}
			}catch (Exception e){
				SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(),
						ApiConstants.PROGRESS_CRITERIA,
						"EXAM_CONTENT");
			}

			if (!json.isNull("sascourseInstanceID")) {
				sas_course_id = json.getString("sascourseInstanceID");
			}

			if (!json.isNull("sectionName")) {
				section_name = json.getString("sectionName");
			}
			if (!json.isNull("sectionDisplayName")) {
				section_display_name = json.getString("sectionDisplayName");
			}

			if (json.has("sectionPlanUpdatedon")
					&& !json.isNull("sectionPlanUpdatedon")) {
				String sectionplanupdatedon = json
						.getString("sectionPlanUpdatedon");
				SharedPreferencesUtil.savePreferences(SMUDEApp.getInstance(),
						AppConstants.PREF_SECTION_PLAN_UPDATED_ON,
						sectionplanupdatedon);
			}
			// Saved only after the progress-setting preferences, so those are kept even if the
			// section or module walk later fails.
			saveSection(json);

			if (activity != null) {
				SharedPreferencesUtil.savePreferences(activity,
						AppConstants.PREF_SELECTED_COURSE_COMMUNITY_ID,
						course_id);

				SharedPreferencesUtil.savePreferences(
						activity,
						AppConstants.PREF_SELECTED_SAS_COURSE_INSTANCE_ID,
						sas_course_id);

				SharedPreferencesUtil.savePreferences(activity,
						AppConstants.PREF_SELECTED_SECTION_NAME, section_name);

				SharedPreferencesUtil.savePreferences(activity,
						AppConstants.PREF_SELECTED_SECTION_DISPLAY_NAME,
						section_display_name);

			}

			if (json.has("modules") && !json.isNull("modules")) {

				JSONObject moduleList = new JSONObject(json.getString("modules"));

				Iterator<String> moduleIter = moduleList.keys();

				while (moduleIter.hasNext()) {

					String moduleName = moduleIter.next();

					JSONObject module = moduleList.getJSONObject(moduleName);

					saveModule(course_id, sas_course_id, section_name, module);

					if (module.has("courseTopics")
							&& !module.isNull("courseTopics")) {

						JSONObject topics = module
								.getJSONObject("courseTopics");

						Iterator<String> topicIter = topics.keys();

						while (topicIter.hasNext()) {

							String topicName = topicIter.next();

							JSONObject course_topic = topics
									.getJSONObject(topicName);

							// save course topic
							saveCourseTopic(course_id, sas_course_id,
									section_name, module, course_topic);

							if (course_topic.has("elements")
									&& !course_topic.isNull("elements")) {

								JSONObject elements = course_topic
										.getJSONObject("elements");

								Iterator<String> elementIter = elements.keys();

								while (elementIter.hasNext()) {

									String elementName = elementIter.next();

									JSONObject element_data = elements
											.getJSONObject(elementName);

									// save elements
									saveElement(course_id, sas_course_id,
											section_name, module,
											course_topic, element_data);

									if (element_data.has("attachments")
											&& !element_data
													.isNull("attachments")) {

										JSONObject attachments = element_data
												.getJSONObject("attachments");

										Iterator<String> attachIter = attachments
												.keys();

										while (attachIter.hasNext()) {

											String attachmentName = attachIter
													.next();

											JSONObject attachment = attachments
													.getJSONObject(attachmentName);

											// save attachments
											saveAttachment(course_id, module,
													element_data, course_topic,
													attachment);

										}

									}

								}
							}

						}
					}

				}

			}

			// Reached only when the whole walk completed without an exception.
			collectGarbage();

			// A null or other activity type fails both instanceof tests and reaches the return, so
			// those screens get no completion message from this path.
			if (activity != null && activity instanceof LoadingCourseDetails) {
				if (handler != null) {
					handler.sendEmptyMessage(25);
				}
			} else if (activity instanceof PushRedirectionActivity) {
				handler.sendEmptyMessage(250);
			} else {
				return;
			}
		} catch (Exception e) {
			if (activity != null) {
				if (activity instanceof ModuleListActivity) {
					((ModuleListActivity) activity).hideLoading();
				} else if (activity instanceof QuizUnitListPage) {
					((QuizUnitListPage) activity).hideLoading();
				} else if (activity instanceof QuizSectionActivity) {
					((QuizSectionActivity) activity).hideLoading();
				} else if (activity instanceof PushRedirectionActivity) {
					handler.sendEmptyMessage(250);
				}

			}
		}
	}

	/**
	 * Deletes each stored module whose ID is not found, ignoring case, among the server's modules.
	 * The cost is one linear search per local module.
	 */
	public void removeStaleModules(List<Modules> localModules,
			List<Modules> servModules) {

		for (Modules module : localModules) {

			if (!containsModule(module.getID(), servModules)) {

								SmudeDatabase.getInstance(SMUDEApp.getInstance()).deleteModule(
										module.getID());

			}

		}

	}

	/**
	 * Case-insensitive linear search. A list entry with a null getID throws NullPointerException.
	 */
	public final boolean containsModule(String moduleId, List<Modules> modules) {

		for (Modules module : modules) {

			if (module.getID().equalsIgnoreCase(moduleId)) {
				return true;
			}

		}
		return false;

	}

	/**
	 * Writes one element-progress row, rounding progress and performance up with Math.ceil. For
	 * example, 42.1 is stored as 43 and 100.0 as 100. Keys that are missing leave their column
	 * out, yet the row is still inserted. The row is filled both from saveElement's rebuilt object
	 * and from raw server entries in syncProgressAsync, so those entries must use the same key
	 * names.
	 */
	public void saveElementProgress(JSONObject element_progress) {

		try {

			ContentValues modProgress = new ContentValues();

			if (element_progress.has("learningelementid")
					&& !element_progress.isNull("learningelementid")) {

				modProgress.put(DbColumns.PROGRESS_ELEMENT_ID, element_progress
						.getString("learningelementid"));

			}
			if (element_progress.has("progress")
					&& !element_progress.isNull("progress")) {

				// getDouble also accepts numeric strings such as "42.1". A non-numeric string
				// throws, and the whole row is dropped and logged.
				modProgress.put(DbColumns.PROGRESS,
						(int) Math.ceil(element_progress.getDouble("progress")));

			}

			if (element_progress.has("performance")
					&& !element_progress.isNull("performance")) {

				modProgress.put(DbColumns.PERFORMANCE, (int) Math
						.ceil(element_progress.getDouble("performance")));

			}

								SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertElementProgressValues(
										modProgress);

		} catch (Exception e) {
			Logger.d("SMUDE", " Element Progress error:" + e);
		}

	}

	/**
	 * Background import with Gson models. The lists are cleared on the caller's thread, then a new
	 * thread does the work. For each topic, its stored elements and attachments are cleared and
	 * then re-inserted, so items dropped from the payload disappear. Presence is checked with has
	 * alone for modules and courseTopics, so a JSON null there makes getString or getJSONObject
	 * throw and the run ends in the catch.
	 */
	public void syncCourseBookAsync(final JsonElement element) {

		// Cleared before the thread starts, so a reader calling getModules during the run sees
		// only the modules added so far.
		modules.clear();
		elements.clear();
		attachments.clear();

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					String course_id = "", sas_course_id = "";
					String section_name = "";
					String section_display_name = "";
					JSONObject json = new JSONObject(element.toString());

					// A missing course id only releases the loading state; the import continues
					// with an empty course id.
					if (!json.isNull("courseInstanceID")) {
						course_id = json.getString("courseInstanceID");
					} else {

						if (activity != null) {

							if (activity instanceof ModuleListActivity) {
								((ModuleListActivity) activity).hideLoading();
							} else if (activity instanceof QuizUnitListPage) {
								((QuizUnitListPage) activity).hideLoading();
							} else if (activity instanceof QuizSectionActivity) {
								((QuizSectionActivity) activity).hideLoading();
							}
						}
					}

					if (!json.isNull("sascourseInstanceID")) {
						sas_course_id = json.getString("sascourseInstanceID");
					}

					if (!json.isNull("sectionName")) {
						section_name = json.getString("sectionName");
					}
					if (!json.isNull("sectionDisplayName")) {
						section_display_name = json
								.getString("sectionDisplayName");
					}

					if (json.has("sectionPlanUpdatedon")
							&& !json.isNull("sectionPlanUpdatedon")) {
						String sectionplanupdatedon = json
								.getString("sectionPlanUpdatedon");
						SharedPreferencesUtil.savePreferences(
								SMUDEApp.getInstance(),
								AppConstants.PREF_SECTION_PLAN_UPDATED_ON,
								sectionplanupdatedon);
					}

					// The whole payload is mapped to a Community model and inserted before any
					// module is processed.
					Community community = new Gson().fromJson(json.toString(),
							Community.class);

										SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertCommunity(
												community);

					if (activity != null) {

						SharedPreferencesUtil.savePreferences(activity,
								AppConstants.PREF_SELECTED_COURSE_COMMUNITY_ID,
								course_id);

						// save SAS course instance id as well
						SharedPreferencesUtil.savePreferences(
								activity,
								AppConstants.PREF_SELECTED_SAS_COURSE_INSTANCE_ID,
								sas_course_id);

						SharedPreferencesUtil.savePreferences(activity,
								AppConstants.PREF_SELECTED_SECTION_NAME,
								section_name);

						SharedPreferencesUtil.savePreferences(
								activity,
								AppConstants.PREF_SELECTED_SECTION_DISPLAY_NAME,
								section_display_name);
					}
					// Only presence is checked: a JSON null here yields the string "null", which
					// the JSONObject constructor rejects, sending the run to the catch.
					if (json.has("modules")) {

						JSONObject moduleList = new JSONObject(
								json.getString("modules"));

						Iterator<String> moduleIter = moduleList.keys();

						while (moduleIter.hasNext()) {

							String moduleName = moduleIter.next();

							JSONObject module = moduleList
									.getJSONObject(moduleName);

							Modules mod = new Gson().fromJson(
									module.toString(), Modules.class);

							// The element-type map both sets the new-student preference and is
							// copied into the module model as JSON text.
							if (module.has("elementTypeCount")) {

								JSONObject rfu = module
										.getJSONObject("elementTypeCount");

								// The flag is rewritten for each module that has an element-type
								// map, so the last such module processed decides it. For example,
								// if module A has a "Summary Stack" key and B, processed after it,
								// does not, the flag ends up false.
								if (rfu.has("Summary Stack")) {
									SharedPreferencesUtil
											.savePreferencesBoolean(
													SMUDEApp.getInstance(),
													AppConstants.PREF_IS_NEW_STUDENT,
													true);

								} else {

									SharedPreferencesUtil
											.savePreferencesBoolean(
													SMUDEApp.getInstance(),
													AppConstants.PREF_IS_NEW_STUDENT,
													false);

								}
								if (activity != null
										&& activity instanceof ModuleListActivity) {
									((ModuleListActivity) activity)
											.setElementTypeCountAvailable(true);
								}

								// Concatenating with "" stores the map's JSON text in the model.
								mod.setElementTypeCount(rfu + "");

							}

								SmudeDatabase.getInstance(SMUDEApp.getInstance())
										.insertModule(course_id, sas_course_id,
												section_name, mod);

							// The list is appended from this background thread.
							modules.add(mod);

							// has alone is checked here, so a JSON null courseTopics makes
							// getJSONObject throw and ends the run.
							if (module.has("courseTopics")) {

								JSONObject topics = module
										.getJSONObject("courseTopics");

								Iterator<String> topicIter = topics.keys();

								while (topicIter.hasNext()) {

									String topicName = topicIter.next();

									JSONObject course_topic = topics
											.getJSONObject(topicName);

									CourseTopics topic = new Gson().fromJson(
											course_topic.toString(),
											CourseTopics.class);

										SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertCourseTopic(
												course_id, sas_course_id,
												section_name, mod, topic);

									// Clearing before re-inserting makes each topic's stored
									// elements and attachments mirror the payload exactly.
									SmudeDatabase.getInstance(SMUDEApp.getInstance()).clearTopicElements(
													topic.getID());
									SmudeDatabase.getInstance(SMUDEApp.getInstance()).clearTopicAttachments(
													topic.getID());

									if (course_topic.has("elements")) {

										JSONObject elements = course_topic
												.getJSONObject("elements");

										Iterator<String> elementIter = elements
												.keys();

										while (elementIter.hasNext()) {

											String elementName = elementIter
													.next();

											JSONObject element_data = elements
													.getJSONObject(elementName);

											Elements element = new Gson()
													.fromJson(element_data
															.toString(),
															Elements.class);

										SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertElement(
													course_id, mod, element,
													topic);

											if (element_data
													.has("attachments")
													&& !element_data
															.isNull("attachments")) {

												JSONObject attachments = element_data
														.getJSONObject("attachments");

												Iterator<String> attachIter = attachments
														.keys();

												while (attachIter.hasNext()) {

													String attachmentName = attachIter
															.next();

													JSONObject attachment = attachments
															.getJSONObject(attachmentName);

													Attachments attac = new Gson()
															.fromJson(
																	attachment
																			.toString(),
																	Attachments.class);

										SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertAttachment(
														course_id, mod,
														element, topic, attac);

													// Every inserted attachment is also collected in the
													// shared list for getAttachments callers.
													getAttachments(CourseBookSync.this)
															.add(attac);

												}

											}

										}
									}

								}
							} else {
								// Called once for every module without topics, so a payload with
								// several such modules releases the loading state several times.
								refreshActivity();
							}

						}

					} else {
										refreshActivity();
					}

									// The payload is parsed again from the original JsonElement,
									// and syncProgressData starts a further thread. The database
									// insertions above have finished by this point, but progress
									// storage has not.
									syncProgressData(new JSONObject(element
											.toString()));

				} catch (Exception e) {

					if (activity != null) {

						if (activity instanceof ModuleListActivity) {
							((ModuleListActivity) activity).hideLoading();
						} else if (activity instanceof QuizUnitListPage) {
							((QuizUnitListPage) activity).hideLoading();
						} else if (activity instanceof QuizSectionActivity) {
							((QuizSectionActivity) activity).hideLoading();
						} else if (activity instanceof PushRedirectionActivity) {
							handler.sendEmptyMessage(250);
						}

					}

				}

			}
		}).start();

	}

	/**
	 * Writes one module-progress row, rounding progress and performance up with Math.ceil; for
	 * example, 67.2 is stored as 68. Missing keys leave their columns out, while a non-numeric
	 * value drops the row and is logged.
	 */
	public void saveModuleProgress(JSONObject module_progress) {

		try {

			ContentValues modProgress = new ContentValues();

			if (module_progress.has("learningmoduleid")
					&& !module_progress.isNull("learningmoduleid")) {

				modProgress.put(DbColumns.PROGRESS_MODULE_ID, module_progress
						.getString("learningmoduleid"));

			}
			if (module_progress.has("progress")
					&& !module_progress.isNull("progress")) {

				modProgress.put(DbColumns.PROGRESS,
						(int) Math.ceil(module_progress.getDouble("progress")));
			}

			if (module_progress.has("performance")
					&& !module_progress.isNull("performance")) {

				modProgress.put(DbColumns.PERFORMANCE, (int) Math
						.ceil(module_progress.getDouble("performance")));

			}

									SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertModuleProgressValues(
											modProgress);

		} catch (Exception e) {
			Logger.d("SMUDE", " Module Progress error:" + e);
		}

	}

	/**
	 * A variant of syncCourseBookAsync that keeps the current community, module, topic, element
	 * and attachment in the one-slot buffer fields. It also checks isNull at each level, runs
	 * collectGarbage before progress, and does not call refreshActivity for modules without topics
	 * or when modules is absent.
	 */
	public void syncCourseBookWithArrays(final JsonElement element) {

		modules.clear();
		elements.clear();
		attachments.clear();

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					String course_id = "", sas_course_id = "";
					String section_name = "";
					String section_display_name = "";
					JSONObject json = new JSONObject(element.toString());

					if (!json.isNull("courseInstanceID")) {
						course_id = json.getString("courseInstanceID");
					} else {

						if (activity != null) {
							if (activity instanceof ModuleListActivity) {
								((ModuleListActivity) activity).hideLoading();
							} else if (activity instanceof QuizUnitListPage) {
								((QuizUnitListPage) activity).hideLoading();
							} else if (activity instanceof QuizSectionActivity) {
								((QuizSectionActivity) activity).hideLoading();
							} else if (activity instanceof LoadingCourseDetails) {
								handler.sendEmptyMessage(25);
							} else if (activity instanceof PushRedirectionActivity) {
								handler.sendEmptyMessage(250);
							}
						}

					}

					if (!json.isNull("sascourseInstanceID")) {
						sas_course_id = json.getString("sascourseInstanceID");
					}

					if (!json.isNull("sectionName")) {
						section_name = json.getString("sectionName");
					}
					if (!json.isNull("sectionDisplayName")) {
						section_display_name = json
								.getString("sectionDisplayName");
					}

					if (json.has("sectionPlanUpdatedon")
							&& !json.isNull("sectionPlanUpdatedon")) {
						String sectionplanupdatedon = json
								.getString("sectionPlanUpdatedon");
						SharedPreferencesUtil.savePreferences(
								SMUDEApp.getInstance(),
								AppConstants.PREF_SECTION_PLAN_UPDATED_ON,
								sectionplanupdatedon);
					}

					// The slot is overwritten on every run, so it keeps the community of the most
					// recent payload.
					communityBuffer[0] = new Gson().fromJson(json.toString(),
							Community.class);

										SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertCommunity(
												communityBuffer[0]);

					if (activity != null) {

						SharedPreferencesUtil.savePreferences(activity,
								AppConstants.PREF_SELECTED_COURSE_COMMUNITY_ID,
								course_id);

						// save SAS course instance id as well
						SharedPreferencesUtil.savePreferences(
								activity,
								AppConstants.PREF_SELECTED_SAS_COURSE_INSTANCE_ID,
								sas_course_id);

						SharedPreferencesUtil.savePreferences(activity,
								AppConstants.PREF_SELECTED_SECTION_NAME,
								section_name);

						SharedPreferencesUtil.savePreferences(
								activity,
								AppConstants.PREF_SELECTED_SECTION_DISPLAY_NAME,
								section_display_name);
					}
					if (json.has("modules") && !json.isNull("modules")) {

						JSONObject moduleList = new JSONObject(
								json.getString("modules"));

						Iterator<String> moduleIter = moduleList.keys();

						while (moduleIter.hasNext()) {

							String moduleName = moduleIter.next();

							JSONObject module = moduleList
									.getJSONObject(moduleName);

							// Overwritten for each module. All inserts for this module's topics,
							// elements and attachments read this slot, so it must not change until
							// the inner loops finish.
							moduleBuffer[0] = new Gson().fromJson(
									module.toString(), Modules.class);

							if (module.has("elementTypeCount")
									&& !module.isNull("elementTypeCount")) {

								JSONObject rfu = module
										.getJSONObject("elementTypeCount");

								// Presence of the key sets the new-student flag, and absence
								// clears it. As in syncCourseBookAsync, the last module with a map
								// decides.
								if (rfu.has("Summary Stack")) {
									// A key that is present but null leaves the flag as it was,
									// unlike syncCourseBookAsync, which sets it to true.
									if (!rfu.isNull("Summary Stack"))
										SharedPreferencesUtil
												.savePreferencesBoolean(
														SMUDEApp.getInstance(),
														AppConstants.PREF_IS_NEW_STUDENT,
														true);

								} else {

									SharedPreferencesUtil
											.savePreferencesBoolean(
													SMUDEApp.getInstance(),
													AppConstants.PREF_IS_NEW_STUDENT,
													false);
								}

								if (activity != null
										&& activity instanceof ModuleListActivity) {
									((ModuleListActivity) activity)
											.setElementTypeCountAvailable(true);
								}

								moduleBuffer[0].setElementTypeCount(rfu + "");

							}

								SmudeDatabase.getInstance(SMUDEApp.getInstance())
										.insertModule(course_id, sas_course_id,
												section_name, moduleBuffer[0]);

							modules.add(moduleBuffer[0]);

							if (module.has("courseTopics")
									&& !module.isNull("courseTopics")) {

								JSONObject topics = module
										.getJSONObject("courseTopics");

								Iterator<String> topicIter = topics.keys();

								while (topicIter.hasNext()) {

									String topicName = topicIter.next();

									JSONObject course_topic = topics
											.getJSONObject(topicName);

									topicBuffer[0] = new Gson().fromJson(
											course_topic.toString(),
											CourseTopics.class);

										SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertCourseTopic(
												course_id, sas_course_id,
												section_name, moduleBuffer[0],
												topicBuffer[0]);

									SmudeDatabase.getInstance(SMUDEApp.getInstance()).clearTopicElements(
													topicBuffer[0].getID());
									SmudeDatabase.getInstance(SMUDEApp.getInstance()).clearTopicAttachments(
													topicBuffer[0].getID());

									if (course_topic.has("elements")
											&& !course_topic
													.isNull("elements")) {

										JSONObject elements = course_topic
												.getJSONObject("elements");

										Iterator<String> elementIter = elements
												.keys();

										while (elementIter.hasNext()) {

											String elementName = elementIter
													.next();

											JSONObject element_data = elements
													.getJSONObject(elementName);

											elementBuffer[0] = new Gson()
													.fromJson(element_data
															.toString(),
															Elements.class);

										SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertElement(
													course_id,
													moduleBuffer[0],
													elementBuffer[0],
													topicBuffer[0]);

											if (element_data
													.has("attachments")
													&& !element_data
															.isNull("attachments")) {

												JSONObject attachments = element_data
														.getJSONObject("attachments");

												Iterator<String> attachIter = attachments
														.keys();

												while (attachIter.hasNext()) {

													String attachmentName = attachIter
															.next();

													JSONObject attachment = attachments
															.getJSONObject(attachmentName);

													attachmentBuffer[0] = new Gson()
															.fromJson(
																	attachment
																			.toString(),
																	Attachments.class);

										SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertAttachment(
														course_id,
														moduleBuffer[0],
														elementBuffer[0],
														topicBuffer[0],
														attachmentBuffer[0]);

													getAttachments(CourseBookSync.this)
															.add(attachmentBuffer[0]);

												}

											}

										}
									}

								}
							}

						}

					}

					// Reached only when every level was written without an exception.
					collectGarbage();

									syncProgressData(new JSONObject(element
											.toString()));

				} catch (Exception e) {

					if (activity != null) {
						if (activity instanceof ModuleListActivity) {
							((ModuleListActivity) activity).hideLoading();
						} else if (activity instanceof QuizUnitListPage) {
							((QuizUnitListPage) activity).hideLoading();
						} else if (activity instanceof QuizSectionActivity) {
							((QuizSectionActivity) activity).hideLoading();
						} else if (activity instanceof PushRedirectionActivity) {
							handler.sendEmptyMessage(250);
						}
					}
				}

			}
		}).start();

	}

	/**
	 * Stores progress arrays row by row on a new thread, using saveModuleProgress and
	 * saveElementProgress for each entry. A successful run sends no message. Only a parse or
	 * lookup failure notifies the screen.
	 */
	public void syncProgressAsync(final JSONObject json) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// Presence only: if progressData is absent, nothing is stored and no message
					// is sent.
					if (json.has("progressData")) {

						JSONObject parser = new JSONObject(
								json.getString("progressData"));

						parser.has("communityProgress");

						parser.has("communityPerformance");

						// Each array entry is passed whole to the row writer, which reads
						// learningmoduleid, progress and performance from it.
						if (parser.has("learningmodulesProgress")) {

							JSONArray modulesProgress = parser
									.getJSONArray("learningmodulesProgress");

							for (int i = 0; i < modulesProgress.length(); i++) {

								JSONObject object = modulesProgress
										.getJSONObject(i);

								saveModuleProgress(object);

							}

						}

						// Entries are saved one at a time; a bad entry drops only its own row,
						// because the row writers catch their own exceptions.
						if (parser.has("learningelementsProgress")) {

							JSONArray elementsProgress = parser
									.getJSONArray("learningelementsProgress");

							List<String> unchecked_elements = new ArrayList<String>();

							for (int i = 0; i < elementsProgress.length(); i++) {

								JSONObject object = elementsProgress
										.getJSONObject(i);

								saveElementProgress(object);
							}
						}

					}

				} catch (Exception e) {
					// Failure codes depend on the screen: 100 for the module list, 101 for the
					// three quiz screens, 250 for push redirection. Other screen types get
					// nothing.
					if (handler != null && activity != null) {
						if (activity instanceof ModuleListActivity) {
							handler.sendEmptyMessage(100);

						} else if (activity instanceof QuizUnitListPage
								|| activity instanceof QuizTitlePage
								|| activity instanceof QuizSectionActivity) {
							handler.sendEmptyMessage(101);

						} else if (activity instanceof PushRedirectionActivity) {
							handler.sendEmptyMessage(250);

						}
					}
				}
			}
		}).start();
	}

	/**
	 * Static accessor for the shared module list filled by the threaded imports.
	 */
	public static List<Modules> getModules(CourseBookSync sync) {
		return sync.modules;
	}

	/**
	 * Static accessor; the threaded imports append to this list through it.
	 */
	public static List<Modules.Elements.Attachments> getAttachments(CourseBookSync sync) {
		return sync.attachments;
	}

	/**
	 * Incremental refresh on a new thread. Community, modules, topics, elements and attachments
	 * are each updated when an exists check finds them and inserted otherwise. Progress is saved
	 * per module and element. Then every stored module and element of this course that the payload
	 * no longer lists is deleted, the module screen gets message 22, and progress arrays are
	 * stored on yet another thread. Unlike the other imports, it does not clear the modules and
	 * attachments lists.
	 */
	public void syncCourseBookRefresh(final JsonElement element) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// The synced lists start empty so that only items from this payload count as
					// current in the stale-row removal.
					getSyncedModules(CourseBookSync.this).clear();
					getSyncedElements(CourseBookSync.this).clear();
					String course_id = "", sas_course_id = "";
					String section_name = "";
					JSONObject json = new JSONObject(element.toString());

					if (!json.isNull("courseInstanceID")) {
						course_id = json.getString("courseInstanceID");
					}

					if (!json.isNull("sascourseInstanceID")) {
						sas_course_id = json.getString("sascourseInstanceID");
					}

					if (!json.isNull("sectionName")) {
						section_name = json.getString("sectionName");
					}

					// isNull is also true for an absent key, so this check alone covers both
					// cases.
					if (!json.isNull("sectionPlanUpdatedon")) {
						String sectionplanupdatedon = json
								.getString("sectionPlanUpdatedon");
						SharedPreferencesUtil.savePreferences(
								SMUDEApp.getInstance(),
								AppConstants.PREF_SECTION_PLAN_UPDATED_ON,
								sectionplanupdatedon);
					}

					Community community = new Gson().fromJson(json.toString(),
							Community.class);

			// Existence is checked by course id, and the Community model is then updated or
			// inserted.
			if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).communityExists(course_id)) {
						SmudeDatabase.getInstance(SMUDEApp.getInstance())
								.updateCommunity(community);
					} else {
						SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertCommunity(
								community);
					}

					if (json.has("modules") && !json.isNull("modules")) {

						JSONObject moduleList = new JSONObject(
								json.getString("modules"));

						Iterator<String> moduleIter = moduleList.keys();

						while (moduleIter.hasNext()) {

							String moduleName = moduleIter.next();

							JSONObject module = moduleList
									.getJSONObject(moduleName);

							Modules mod = new Gson().fromJson(
									module.toString(), Modules.class);

							if (module.has("elementTypeCount")
									&& !module.isNull("elementTypeCount")) {

								JSONObject rfu = module
										.getJSONObject("elementTypeCount");
								mod.setElementTypeCount(rfu + "");

							}

							// The upsert is keyed on the module's ID from Gson. A module without
							// an ID goes into moduleExists with null.
							if (SmudeDatabase.getInstance(SMUDEApp.getInstance())
									.moduleExists(mod.getID())) {
								SmudeDatabase.getInstance(SMUDEApp.getInstance())
										.updateModule(course_id, sas_course_id,
												section_name, mod);

							} else {
								SmudeDatabase.getInstance(SMUDEApp.getInstance())
										.insertModule(course_id, sas_course_id,
												section_name, mod);

							}

							// getString("ID") throws for a module without ID. That aborts the
							// whole refresh before the stale-row removal, so no deletions happen
							// on that run.
							JSONObject module_progress = new JSONObject();
							module_progress.put("learningmoduleid",
									module.getString("ID"));
							if (module.has("module_progress")
									&& !module.isNull("module_progress")) {
								module_progress.put("progress",
										module.get("module_progress"));
							}

							if (module.has("module_performance")
									&& !module.isNull("module_performance")) {
								module_progress.put("performance",
										module.get("module_performance"));
							}
							saveModuleProgress(module_progress);

							getSyncedModules(CourseBookSync.this).add(mod);

							if (module.has("courseTopics")
									&& !module.isNull("courseTopics")) {

								JSONObject topics = module
										.getJSONObject("courseTopics");

								Iterator<String> topicIter = topics.keys();

								while (topicIter.hasNext()) {

									String topicName = topicIter.next();

									JSONObject course_topic = topics
											.getJSONObject(topicName);

									CourseTopics topic = new Gson().fromJson(
											course_topic.toString(),
											CourseTopics.class);
									// Same mapping as saveCourseTopic: 1 gives "New", any other
									// integer gives "Old". Here it is set on the model before the
									// upsert.
									if (course_topic.has("summaryStack")
											&& !course_topic
													.isNull("summaryStack")) {

										String type = "Old";
										if (course_topic.getInt("summaryStack") == 1) {
											type = "New";
										}
										topic.setTopicType(type);
									}

									// A topic without an ID is skipped together with all of its
									// elements, so those elements never reach the synced list. Any
									// stored copies of them are then deleted as stale.
									if (topic.getID() == null) {
										continue;
									}

									if (SmudeDatabase.getInstance(
											SMUDEApp.getInstance())
											.courseTopicExists(topic.getID())) {

										SmudeDatabase.getInstance(SMUDEApp.getInstance()).updateCourseTopic(
												course_id, sas_course_id,
												section_name, mod, topic);

									} else {
										SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertCourseTopic(
												course_id, sas_course_id,
												section_name, mod, topic);

									}

									if (course_topic.has("elements")
											&& !course_topic.isNull("elements")) {

										JSONObject elements = course_topic
												.getJSONObject("elements");

										Iterator<String> elementIter = elements
												.keys();

										while (elementIter.hasNext()) {

											String elementName = elementIter
													.next();

											JSONObject element_data = elements
													.getJSONObject(elementName);

											Elements element = new Gson()
													.fromJson(element_data
															.toString(),
															Elements.class);

											// Elements without an ID are neither stored nor added
											// to the synced list.
											if (element.getID() == null) {
												continue;
											}

											if (SmudeDatabase
													.getInstance(
															SMUDEApp.getInstance())
													.elementExists(element.getID())) {

												SmudeDatabase.getInstance(SMUDEApp.getInstance()).updateElement(course_id, mod,
														element, topic);
											} else {

												SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertElement(course_id, mod,
														element, topic);
											}

											// Per-element progress is rebuilt with the key names
											// saveElementProgress expects, as in saveElement.
											JSONObject element_progress = new JSONObject();
											element_progress.put(
													"learningelementid",
													element_data.getString("ID"));
											if (element_data.has("progress")
													&& !element_data
															.isNull("progress")) {
												element_progress.put(
														"progress",
														element_data
																.get("progress"));
											}

											if (element_data.has("performance")
													&& !element_data
															.isNull("performance")) {
												element_progress
														.put("performance",
																element_data
																		.get("performance"));
											}

											saveElementProgress(element_progress);

											if (element_data.has("progress")
													&& !element_data
															.isNull("progress")) {

												// Rounded to the nearest integer: 42.5 gives 43 and
												// 42.4 gives 42. saveElementProgress rounds the same
												// value up.
												Float item_count = Float
														.parseFloat(String
																.valueOf(element_progress
																		.get("progress")));

												// getString throws when elementtype is missing,
												// which ends the whole refresh. saveElement uses
												// optString for the same value.
												SmudeDatabase
														.getInstance(SMUDEApp.getInstance())
														.updateElementProgress(Math.round(
																item_count),
																element_data.getString("ID"),
																element_data.getString("elementtype"));
											}

											getSyncedElements(CourseBookSync.this).add(element);

											if (element_data
													.has("attachments")
													&& !element_data
															.isNull("attachments")) {

												JSONObject attachments = element_data
														.getJSONObject("attachments");

												Iterator<String> attachIter = attachments
														.keys();

												while (attachIter.hasNext()) {

													String attachmentName = attachIter
															.next();

													JSONObject attachment = attachments
															.getJSONObject(attachmentName);

													Attachments attac = new Gson()
															.fromJson(
																	attachment
																			.toString(),
																	Attachments.class);

													// Attachments are upserted by fileid. A null fileid
													// goes into attachmentExists as null.
													if (SmudeDatabase.getInstance(SMUDEApp.getInstance()).attachmentExists(
															attac.getFileid())) {

														SmudeDatabase
																.getInstance(
																		SMUDEApp.getInstance())
																.updateAttachment(course_id,
																		mod,
																		element,
																		topic,
																		attac);
													} else {

														SmudeDatabase.getInstance(SMUDEApp.getInstance()).insertAttachment(
																course_id, mod,
																element, topic,
																attac);
													}
												}

											}

										}
									}

								}
							}

						}

					}

					// Compares every stored module of this course with the modules seen in this
					// payload. A payload with an absent or empty modules object leaves the synced
					// list empty, so all of the course's stored modules are deleted. The same
					// holds for elements below.
					removeStaleModules(SmudeDatabase.getInstance(SMUDEApp.getInstance())
							.getModulesByCourse(course_id), getSyncedModules(CourseBookSync.this));
					// Cleared right after use, so later callers of getSyncedModules see an empty
					// list.
					getSyncedModules(CourseBookSync.this).clear();
					removeStaleElements(SmudeDatabase.getInstance(SMUDEApp.getInstance())
							.getElementsByCourse(course_id), getSyncedElements(CourseBookSync.this));
					getSyncedElements(CourseBookSync.this).clear();

					// Only the module list screen (message 22) and push redirection (message 250)
					// are notified before progress is stored.
					if (activity != null) {
						if (activity instanceof ModuleListActivity) {
							if (handler != null) {
								handler.sendEmptyMessage(22);

							}
						} else if (activity instanceof PushRedirectionActivity) {
							handler.sendEmptyMessage(250);

						}

					}

										// Progress arrays are stored on a further thread, which
										// sends the final per-screen message when it finishes.
										syncProgressData(new JSONObject(element
												.toString()));

				} catch (Exception e) {

					if (activity != null) {
						if (activity instanceof ModuleListActivity) {
							((ModuleListActivity) activity).hideLoading();
						} else if (activity instanceof QuizUnitListPage) {
							((QuizUnitListPage) activity).hideLoading();
						} else if (activity instanceof QuizSectionActivity) {
							((QuizSectionActivity) activity).hideLoading();
						} else if (activity instanceof PushRedirectionActivity) {
							handler.sendEmptyMessage(250);
						}

					}

				}

			}
		}).start();
	}

	/**
	 * Static accessors used from the refresh thread to reach the synced lists.
	 */
	public static List<Modules> getSyncedModules(CourseBookSync sync) {
		return sync.syncedModules;
	}

	public static List<Modules.Elements> getSyncedElements(CourseBookSync sync) {
		return sync.syncedElements;
	}

	/**
	 * Stores the progress arrays in two batch calls on a new thread. Each array entry is mapped
	 * with Gson into a progress model, the full list is passed to the database, and the screen is
	 * then notified by type. The database instance is obtained with the activity as context.
	 */
	public void syncProgressData(final JSONObject json) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// A progressData key that is present but null skips both the storage and the
					// notification.
					if (json.has("progressData")) {

						if (!json.isNull("progressData")) {

							JSONObject parser = new JSONObject(
									json.getString("progressData"));

							parser.has("communityProgress");

							parser.has("communityPerformance");

							if (parser.has("learningmodulesProgress")
									&& !parser
											.isNull("learningmodulesProgress")) {

								// Each whole array is converted before the single batch save, so
								// one malformed entry throws and none of that array is saved.
								JSONArray modulesProgress = parser
										.getJSONArray("learningmodulesProgress");

								List<ProgressData.LearningModulesProgress> modules_progress = new ArrayList<ProgressData.LearningModulesProgress>();

								for (int i = 0; i < modulesProgress.length(); i++) {

									JSONObject object = modulesProgress
											.getJSONObject(i);

									modules_progress
											.add(new Gson()
													.fromJson(
															object.toString(),
															ProgressData.LearningModulesProgress.class));

								}

								// Module progress is saved before element progress; a failure here
								// skips the element batch and sends the failure message instead.
								SmudeDatabase
										.getInstance(activity)
										.saveModulesProgress(modules_progress);

							}

							if (parser.has("learningelementsProgress")
									&& !parser
											.isNull("learningelementsProgress")) {

								JSONArray elementsProgress = parser
										.getJSONArray("learningelementsProgress");

								List<ProgressData.LearningElementsProgress> element_progress = new ArrayList<ProgressData.LearningElementsProgress>();

								for (int i = 0; i < elementsProgress.length(); i++) {

									JSONObject object = elementsProgress
											.getJSONObject(i);

									element_progress
											.add(new Gson()
													.fromJson(
															object.toString(),
															ProgressData.LearningElementsProgress.class));

								}

								SmudeDatabase.getInstance(activity)
										.saveElementsProgress(element_progress);

							}

							// Success codes: 100 for the module list, 101 for the quiz screens, 25
							// for LoadingCourseDetails, 250 for push redirection.
							if (handler != null && activity != null) {

								if (activity instanceof ModuleListActivity) {

									handler.sendEmptyMessage(100);

								} else if (activity instanceof QuizUnitListPage
										|| activity instanceof QuizTitlePage
										|| activity instanceof QuizSectionActivity) {
									handler.sendEmptyMessage(101);

								} else if (activity instanceof LoadingCourseDetails) {
									handler.sendEmptyMessage(25);
								} else if (activity instanceof PushRedirectionActivity) {
									handler.sendEmptyMessage(250);
								}

							}

						}

					} else {
						// With no progressData key, message 25 goes to the handler whatever the
						// screen type, so the handler must be set for this call.
						handler.sendEmptyMessage(25);
					}
				} catch (Exception e) {
					// Failure codes match syncProgressAsync. LoadingCourseDetails and other screen
					// types get no message on failure.
					if (handler != null && activity != null) {
						if (activity instanceof ModuleListActivity) {
							handler.sendEmptyMessage(100);

						} else if (activity instanceof QuizUnitListPage
								|| activity instanceof QuizTitlePage
								|| activity instanceof QuizSectionActivity) {
							handler.sendEmptyMessage(101);

						} else if (activity instanceof PushRedirectionActivity) {
							handler.sendEmptyMessage(250);

						}
					}
				}
			}
		}).start();
	}

}
