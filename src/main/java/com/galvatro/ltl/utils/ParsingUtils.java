/*
 * Turns JSON response text into the app's model objects, with each public parser reading the
 * top-level "data" value of one response. A public entry point builds a JSONObject from the text
 * and loops over the "data" array, mapping each item's keys onto a model's setters; orders and
 * dockets hand each item to a private helper, and dockets also hand their packet and image arrays
 * to further helpers. Absent keys fall back to org.json's opt defaults, so the matching model
 * fields get empty strings, 0, false or NaN, or are left unset when a nested object is absent.
 * Most parsers catch any exception, log it and return what they built so far, so callers get an
 * empty or partial list instead of an exception. The class holds no state, so the methods can be
 * called in any order.
 */
package com.galvatro.ltl.utils;

import com.galvatro.ltl.models.AutoCompletePlaceModel;
import com.galvatro.ltl.models.BaseModel;
import com.galvatro.ltl.models.ConsigneeModel;
import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.MModel;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.models.PacketDimen;
import com.galvatro.ltl.models.PacketType;
import com.galvatro.ltl.models.PincodeModel;
import com.galvatro.ltl.models.StateModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers only: the class has no fields, and each method works solely from its argument.
 */
public class ParsingUtils {

    /**
     * Each "data" item's address text becomes both the address and the search key, so a suggestion
     * is matched and shown by the same string. If "data" is absent, dataArray is null and the
     * length call throws; the catch then returns an empty list. A non-object item also throws and
     * ends the loop, keeping the items already added.
     */
    public static ArrayList<AutoCompletePlaceModel> parseAddressArray(String json) {
        ArrayList<AutoCompletePlaceModel> placeModelArrayList = new ArrayList<>();
        try {

            JSONObject object = new JSONObject(json);
            JSONArray dataArray = object.optJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {

                AutoCompletePlaceModel autoCompletePlaceModel = new AutoCompletePlaceModel();

                String address = dataArray.getJSONObject(i).optString("address");

                autoCompletePlaceModel.setAddress(address);
                autoCompletePlaceModel.setSearchKey(address);

                placeModelArrayList.add(autoCompletePlaceModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return placeModelArrayList;
    }

    /**
     * Unlike parseAddressArray, the search key comes from its own "searchKey" field and the name,
     * phone, city, state and pin are filled as well. A missing "data" array or a non-object item
     * ends parsing through the catch.
     */
    public static ArrayList<AutoCompletePlaceModel> parseAddressByNameArray(String json) {
        ArrayList<AutoCompletePlaceModel> placeModelArrayList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray dataArray = object.optJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                AutoCompletePlaceModel autoCompletePlaceModel = new AutoCompletePlaceModel();

                JSONObject obj = dataArray.getJSONObject(i);

                String searchKey = obj.optString("searchKey");
                String name = obj.optString("name");
                String contactNo = obj.optString("contactNo");
                String address = obj.optString("address");
                String city = obj.optString("city");
                String state = obj.optString("state");
                String pinCode = obj.optString("pin");

                autoCompletePlaceModel.setSearchKey(searchKey);
                autoCompletePlaceModel.setName(name);
                // A contact number that arrives as the literal text "null" is skipped, so the
                // model's phone keeps whatever default it had instead of showing that word.
                if (!contactNo.equals("null")) {
                    autoCompletePlaceModel.setPhoneNo(contactNo);
                }
                autoCompletePlaceModel.setCity(city);
                autoCompletePlaceModel.setState(state);
                autoCompletePlaceModel.setPin(pinCode);
                autoCompletePlaceModel.setAddress(address);

                placeModelArrayList.add(autoCompletePlaceModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return placeModelArrayList;
    }

    /**
     * The null check lets a response with no "data" array give an empty list without going through
     * the catch. If one item fails, the catch ends the whole loop and the orders parsed before it
     * are kept.
     */
    public static ArrayList<OrderModel> parseOrderArray(String json) {
        ArrayList<OrderModel> orderModels = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray jsonArray = object.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    OrderModel orderModel = parseOrderModel(jsonArray.getJSONObject(i));
                    if (orderModel != null)
                        orderModels.add(orderModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderModels;
    }

    /**
     * Flat fields are copied first, then each nested object (pin codes, states, cities, unit,
     * client) is read only when present. When a nested object is absent, its id and name setters
     * are never called. Nothing below throws for a missing key, so the method returns a populated
     * model for any JSONObject it is given.
     */
    private static OrderModel parseOrderModel(JSONObject object) {
        OrderModel orderModel = new OrderModel();
        try {

            JSONObject userPickedUpObj = object.optJSONObject("userPickedUp");
            JSONObject userDeliveredObj = object.optJSONObject("userDelivered");

            String contactNo = object.optString("contactNo");

            orderModel.setOrderId(object.optString("id"));
            orderModel.setOrderNo(object.optString("orderNo"));
            orderModel.setName(object.optString("name"));
            orderModel.setContactNo(contactNo);
            orderModel.setCity(object.optString("city"));
            orderModel.setState(object.optString("state"));
            orderModel.setPincode(object.optString("pin"));
            orderModel.setPickUpDateTime(object.optString("pickupDatetime"));
            // optInt gives 0 when "type" is absent or not numeric.
            orderModel.setType(object.optInt("type"));

            // Each pin code object supplies both the visible pin code and its id, so the two
            // fields are set together or not at all.
            JSONObject toPinCodeObj = object.optJSONObject("toPinCode");

            if (toPinCodeObj != null) {
                orderModel.setToPincode(toPinCodeObj.optString("pinCode"));
                orderModel.setToPincodeId(toPinCodeObj.optString("id"));
            }

            JSONObject fromPinCodeObj = object.optJSONObject("fromPinCode");

            if (fromPinCodeObj != null) {
                orderModel.setFromPincode(fromPinCodeObj.optString("pinCode"));
                orderModel.setFromPincodeId(fromPinCodeObj.optString("id"));
            }

            JSONObject fromStateObj = object.optJSONObject("fromState");

            if (fromStateObj != null) {
                orderModel.setFromStateId(fromStateObj.optString("id"));
                orderModel.setFromState(fromStateObj.optString("stateName"));
            }

            JSONObject toStateObj = object.optJSONObject("toState");

            if (toStateObj != null) {
                orderModel.setToStateId(toStateObj.optString("id"));
                orderModel.setToState(toStateObj.optString("stateName"));
            }

            JSONObject fromCityObj = object.optJSONObject("fromCity");

            if (fromCityObj != null) {
                orderModel.setFromCityId(fromCityObj.optString("id"));
                orderModel.setFromCity(fromCityObj.optString("cityName"));
            }

            JSONObject toCityObj = object.optJSONObject("toCity");

            if (toCityObj != null) {
                orderModel.setToCityId(toCityObj.optString("id"));
                orderModel.setToCity(toCityObj.optString("cityName"));
            }

            // optBoolean gives false when the flag is absent.
            orderModel.setDocketAvailableForPOD(object.optBoolean("isDocketAvailableForPOD"));

            JSONObject unitObj = object.optJSONObject("unit");
            if (unitObj != null) {
                orderModel.setUnitId(unitObj.optString("id"));
                orderModel.setUnitName(unitObj.optString("name"));
            }

            // optDouble gives NaN when "cftValue" is absent or not numeric, so callers reading
            // this value meet NaN rather than 0.
            orderModel.setCft_value(object.optDouble("cftValue"));

            JSONObject clientObj = object.optJSONObject("client");
            if (clientObj != null) {
                orderModel.setClientId(clientObj.optString("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderModel;
    }

    /**
     * There is no null check per item: a non-object entry makes getJSONObject throw, and the catch
     * returns only the dockets parsed before it.
     */
    public static ArrayList<DocketModel> parseDocketArray(String json) {
        ArrayList<DocketModel> docketModelList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray jsonArray = object.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    docketModelList.add(parseDocketModel(jsonArray.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return docketModelList;
    }

    /**
     * Plain fields are read first, then nested status, pin code, state and coloader objects, then
     * the packet and image arrays through the helpers below. Absent optional objects leave their
     * fields unset.
     */
    private static DocketModel parseDocketModel(JSONObject object) {
        DocketModel docketModel = new DocketModel();
        String docketId = object.optString("docketId");
        String toContactPerson = object.optString("toContactPerson");
        String toContactPersonPhone = object.optString("toContactPersonPhone");

        docketModel.setDocketId(docketId);
        docketModel.setToName(toContactPerson);
        docketModel.setToPhoNo(toContactPersonPhone);
        docketModel.setFromName(object.optString("fromContactPersonName"));
        docketModel.setFromPhoneNo(object.optString("fromContactPersonMobileNumber"));
        docketModel.setTravelMode(object.optString("modeOfTransport"));
        docketModel.setSysDocketNo(object.optString("docketNumber"));
        docketModel.setDocketNo(object.optString("docketNo")); //docketNo
        docketModel.setReferenceNumber(object.optString("referenceNumber"));
        docketModel.seteWayBillNo(object.optString("eWayBillNumber"));
        docketModel.setInvoiceValue(object.optString("invoicevalue"));
        docketModel.setToPhoNo(object.optString("toContactPersonPhone"));
        docketModel.setToPhoNo(object.optString("toContactPersonPhone"));
        docketModel.setPickupDatetime(object.optString("pickUpAt"));
        docketModel.setDeliveryDatetime(object.optString("delieveryUpAt"));
        docketModel.setTotalActualWeight(object.optString("totalActualWeight"));
        // The editable flag defaults to false when "editAble" is missing.
        docketModel.setEditable(object.optBoolean("editAble"));
        docketModel.setInvoiceNumber(Utils.checkNotNull(object.optString("invoiceNumber")));
        docketModel.setTotalDocketWeight(object.optString("totalWeight"));
        docketModel.setDocketImageUrl(object.optString("imageUrl"));

        JSONObject statusObj = object.optJSONObject("status");
        if (statusObj != null) {
            // The status id is read as an int, 0 when absent, while the status name is read as
            // text from the same object.
            docketModel.setStatusId(statusObj.optInt("id"));
            docketModel.setStatus(statusObj.optString("name"));
        }

        // Here the city comes nested inside each pin code object, whereas parseOrderModel reads
        // fromCity and toCity at the top level of the order.
        JSONObject toPinCodeObj = object.optJSONObject("toPinCodes");
        if (toPinCodeObj != null) {
            docketModel.setToPin(toPinCodeObj.optString("pinCode"));
            docketModel.setToPinCodeId(toPinCodeObj.optString("id"));

            JSONObject cityObj = toPinCodeObj.optJSONObject("city");
            if (cityObj != null) {
                docketModel.setToCityId(cityObj.optString("id"));
                docketModel.setToCity(cityObj.optString("cityName"));
            }
        }


        JSONObject fromPinCodeObj = object.optJSONObject("fromPinCodes");
        if (fromPinCodeObj != null) {
            docketModel.setFromPin(fromPinCodeObj.optString("pinCode"));
            docketModel.setFromPinCodeId(fromPinCodeObj.optString("id"));

            JSONObject fromCityObj = fromPinCodeObj.optJSONObject("city");
            if (fromCityObj != null) {
                docketModel.setFromCityId(fromCityObj.optString("id"));
                docketModel.setFromCity(fromCityObj.optString("cityName"));
            }
        }


        JSONObject fromStateObj = object.optJSONObject("fromState");
        if (fromStateObj != null) {
            docketModel.setFromStateId(fromStateObj.optString("id"));
            docketModel.setFromState(fromStateObj.optString("stateName"));
        }

        JSONObject toStateObj = object.optJSONObject("toState");
        if (toStateObj != null) {
            docketModel.setToStateId(toStateObj.optString("id"));
            docketModel.setToState(toStateObj.optString("stateName"));
        }

        docketModel.setFromAddress(object.optString("fromAddress"));
        docketModel.setToAddress(object.optString("toAddress"));

        docketModel.setExptDate(object.optString("exptDate"));
        docketModel.setCreatedDate(object.optString("createdDateTime"));
        docketModel.setRemark(object.optString("remarks"));
        docketModel.setDocketStatus(object.optString("docketStatus"));

        JSONObject pickedby = object.optJSONObject("pickedBy");
        if (pickedby != null) {
            // Coloader ids are taken from "callOrderId", the same key parseColoaderList uses as
            // MModel ids, so these values can be matched against entries in that list. Only the
            // pickup coloader also gets a name.
            docketModel.setColoaderId(pickedby.optString("callOrderId"));
            docketModel.setColoaderName(pickedby.optString("name"));
        }

        JSONObject longhaul = object.optJSONObject("longhaul");
        if (longhaul != null) {
            docketModel.setColoaderLongHaul(longhaul.optString("callOrderId"));
        }

        JSONObject delieverdBy = object.optJSONObject("delieverdBy");
        if (delieverdBy != null) {
            docketModel.setColoaderDelivery(delieverdBy.optString("callOrderId"));
        }

        docketModel.setConsignmentNumber(object.optString("consignmentNumber"));

        // Only this last block is wrapped in a try. If a step fails, the setters after it are
        // skipped, but the model is still returned with every field set so far.
        try {
            docketModel.setTotalPacketsInDocket(object.optInt("totalPacketInDocket"));
            docketModel.setPacketList(parseShipmentPacketList(object.optJSONArray("packet")
            ));
            docketModel.setImageList(parseImageUrlList(object.optJSONArray("docketPOD")));

            docketModel.setConsigneeId(object.optString("consigneeId"));
            docketModel.setConsignorId(object.optString("consignorId"));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return docketModel;
    }

    /**
     * A null array gives an empty list, and non-object entries are skipped rather than stopping
     * the loop. Dimensions are stored as text and weights as numbers.
     */
    private static ArrayList<PacketDimen> parseShipmentPacketList(JSONArray packetArray) {
        ArrayList<PacketDimen> packetList = new ArrayList<>();
        if (packetArray != null) {
            for (int i = 0; i < packetArray.length(); i++) {
                JSONObject packetObj = packetArray.optJSONObject(i);
                if (packetObj != null) {
                    PacketDimen packetDimen = new PacketDimen();
                    packetDimen.setId(packetObj.optString("packetId"));

                    JSONObject packetTypeObj = packetObj.optJSONObject("packetType");
                    if (packetTypeObj != null) {
                        // These key names match those read by parsePacketTypeList, so a packet's
                        // type id can be looked up among the packet types loaded from that list.
                        packetDimen.setPacketTypeId(packetTypeObj.optString("packetTypeId"));
                        packetDimen.setPacketType(packetTypeObj.optString("packetTtype"));
                    }

                    double width = packetObj.optDouble("width");

                    // Whole-number dimensions drop the decimal part: a width of 12.0 has a
                    // remainder of 0 and is stored as "12", while 12.5 keeps its fraction and is
                    // stored as "12.5".
                    if ((width % 1) == 0) {
                        packetDimen.setWidth(((int) width) + "");
                    } else {
                        packetDimen.setWidth(width + "");
                    }
                    double height = packetObj.optDouble("hightOfPacket");
                    if ((height % 1) == 0) {
                        packetDimen.setHeight((int) height + "");
                    } else {
                        packetDimen.setHeight(height + "");
                    }
                    double length = packetObj.optDouble("lengthOfPacket");
                    if ((length % 1) == 0) {
                        packetDimen.setLength((int) length + "");
                    } else {
                        packetDimen.setLength(length + "");
                    }

                    // The weight is narrowed from double to float for the model.
                    packetDimen.setWeight((float) packetObj.optDouble("weightOfPacket"));
                    // A packet entry without "numberOfPackets" counts as one packet, not zero.
                    packetDimen.setPacketCount(packetObj.optInt("numberOfPackets", 1));
                    packetDimen.setPacketImageUrl(packetObj.optString("packetImageUrl"));
                    packetDimen.setPacketNumber(packetObj.optString("packetNumber"));
                    packetDimen.setInvoiceValue(packetObj.optString("invoiceValue"));
                    packetDimen.setVolumetricWeight(packetObj.optDouble("volumMatricWeight"));

                    packetList.add(packetDimen);
                }
            }
        }

        return packetList;
    }

    /**
     * Builds one MModel per image object, with its id, image name and URL; a null array gives an
     * empty list, and non-object entries are skipped.
     */
    private static ArrayList<MModel> parseImageUrlList(JSONArray imageArray) {
        ArrayList<MModel> imageList = new ArrayList<>();
        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                JSONObject imgObj = imageArray.optJSONObject(i);
                if (imgObj != null) {
                    MModel model = new MModel();
                    model.setId(imgObj.optString("id"));
                    model.setName(imgObj.optString("imageName"));
                    model.setImageUrl(imgObj.optString("imageUrl"));
                    imageList.add(model);
                }
            }
        }

        return imageList;
    }

    /**
     * Returns true only when "data" reads as the text "true". A missing "data" key or unparsable
     * text throws JSONException, which is caught and returns false.
     */
    public static boolean getStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return object.getString("data").equals("true");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Empty text returns a BaseModel with default values and skips parsing entirely. Otherwise the
     * response code and description are copied in.
     */
    public static BaseModel parseBaseModel(String json) {

        BaseModel baseModel = new BaseModel();
        if (json.isEmpty())
            return baseModel;

        try {
            JSONObject object = new JSONObject(json);

            int code = 0;

            // The code stays 0 when "responseCode" is absent, empty or the text "null". For
            // example, "200" gives 200 and a missing key gives 0.
            if (object.optString("responseCode") != null && !object.optString("responseCode").isEmpty() && !object.optString("responseCode").equals("null")) {
                // Non-numeric text makes parseInt throw; the catch then skips both setters,
                // leaving the model with its defaults rather than a partial code.
                code = Integer.parseInt(object.optString("responseCode"));
            }

            String desc = object.optString("responseDescription");

            baseModel.setResponseCode(code);
            baseModel.setResponseDesc(desc);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseModel;
    }

    /**
     * Each item yields a StateModel holding its id and "stateName". A missing "data" array, or an
     * item that isn't an object, throws, and the catch returns the states added so far.
     */
    public static ArrayList<StateModel> parseStateList(String json) {
        ArrayList<StateModel> stateList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray jsonArray = object.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject stateObj = jsonArray.optJSONObject(i);
                StateModel model = new StateModel();
                model.setId(stateObj.optString("id"));
                model.setName(stateObj.optString("stateName"));

                stateList.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stateList;
    }

    /**
     * Cities reuse StateModel, with "cityName" in place of "stateName", so the same id-and-name
     * type serves both lists. Failures end the loop the same way as in parseStateList.
     */
    public static ArrayList<StateModel> parseCityList(String json) {
        ArrayList<StateModel> cityList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray jsonArray = object.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cityObj = jsonArray.optJSONObject(i);
                StateModel model = new StateModel();
                model.setId(cityObj.optString("id"));
                model.setName(cityObj.optString("cityName"));

                cityList.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cityList;
    }

    /**
     * Each pin code yields its id, code text and three flags; any flag that is missing reads as
     * false.
     */
    public static ArrayList<PincodeModel> parsePincodeList(String json) {
        ArrayList<PincodeModel> pincodeModels = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray jsonArray = object.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject pinObj = jsonArray.optJSONObject(i);
                PincodeModel model = new PincodeModel();

                model.setId(pinObj.optString("id"));
                model.setPincode(pinObj.optString("pinCode"));
                model.setWithInDeliveryArea(pinObj.optBoolean("withInDelieveryArea"));
                model.setActive(pinObj.optBoolean("isActive"));
                model.setServiceable(pinObj.optBoolean("isserviceable"));

                pincodeModels.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pincodeModels;
    }

    /**
     * Reads the same "packetTypeId" and "packetTtype" keys as the packet parser, so the type ids
     * from both places line up.
     */
    public static ArrayList<PacketType> parsePacketTypeList(String json) {
        ArrayList<PacketType> packetTypes = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray jsonArray = object.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject packetTypeObj = jsonArray.optJSONObject(i);
                PacketType packetType = new PacketType();

                packetType.setId(packetTypeObj.optString("packetTypeId"));
                packetType.setType(packetTypeObj.optString("packetTtype"));
                packetTypes.add(packetType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packetTypes;
    }

    /**
     * Consignors fill a ConsigneeModel from the "from" side keys, including the nested fromCity,
     * fromPinCodes and fromState objects. A missing "data" array returns an empty list at once,
     * without going through the catch.
     */
    public static ArrayList<ConsigneeModel> parseConsignorList(String json) {
        ArrayList<ConsigneeModel> models = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(json);
            JSONArray dataArray = object.optJSONArray("data");

            if (dataArray == null)
                return models;

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject consignorObj = dataArray.optJSONObject(i);

                ConsigneeModel model = new ConsigneeModel();
                model.setId(consignorObj.optString("id"));
                model.setName(consignorObj.optString("fromContactPersonName"));
                model.setPhone(consignorObj.optString("fromcontactphone"));
                model.setAddress(consignorObj.optString("fromAddress"));

                JSONObject cityObj = consignorObj.optJSONObject("fromCity");
                if (cityObj != null) {
                    model.setCityId(cityObj.optString("id"));
                    model.setCity(cityObj.optString("cityName"));
                }

                JSONObject pinCodeObj = consignorObj.optJSONObject("fromPinCodes");
                if (pinCodeObj != null) {
                    model.setPincodeId(pinCodeObj.optString("id"));
                    model.setPincode(pinCodeObj.optString("pinCode"));
                }

                JSONObject stateObj = consignorObj.optJSONObject("fromState");
                if (stateObj != null) {
                    model.setStateId(stateObj.optString("id"));
                    model.setState(stateObj.optString("stateName"));
                }

                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Mirrors parseConsignorList but reads the "to" side keys, so both parties share one model
     * type. A non-object entry throws inside the loop and the catch keeps the consignees added
     * before it.
     */
    public static ArrayList<ConsigneeModel> parseConsigneeList(String json) {
        ArrayList<ConsigneeModel> models = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(json);
            JSONArray dataArray = object.optJSONArray("data");

            if (dataArray == null)
                return models;

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject consigneeObj = dataArray.optJSONObject(i);

                ConsigneeModel model = new ConsigneeModel();
                model.setId(consigneeObj.optString("id"));
                model.setName(consigneeObj.optString("toPerson"));
                model.setPhone(consigneeObj.optString("toContactPersonPhone"));
                model.setAddress(consigneeObj.optString("toAddress"));

                JSONObject cityObj = consigneeObj.optJSONObject("toCity");
                if (cityObj != null) {
                    model.setCityId(cityObj.optString("id"));
                    model.setCity(cityObj.optString("cityName"));
                }

                JSONObject pinCodeObj = consigneeObj.optJSONObject("toPinCodes");
                if (pinCodeObj != null) {
                    model.setPincodeId(pinCodeObj.optString("id"));
                    model.setPincode(pinCodeObj.optString("pinCode"));
                }

                JSONObject stateObj = consigneeObj.optJSONObject("toState");
                if (stateObj != null) {
                    model.setStateId(stateObj.optString("id"));
                    model.setState(stateObj.optString("stateName"));
                }

                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }


    /**
     * Each coloader becomes an MModel whose id is its "callOrderId", the key that parseDocketModel
     * uses for a docket's pickup, long-haul and delivery coloaders.
     */
    public static ArrayList<MModel> parseColoaderList(String json) {
        ArrayList<MModel> models = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(json);
            JSONArray dataArray = object.optJSONArray("data");

            if (dataArray == null)
                return models;

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject coloaderObj = dataArray.optJSONObject(i);

                MModel model = new MModel();
                model.setId(coloaderObj.optString("callOrderId"));
                model.setName(coloaderObj.optString("name"));
                models.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return models;
    }

}
