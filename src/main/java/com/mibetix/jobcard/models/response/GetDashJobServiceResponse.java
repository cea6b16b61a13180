/*
 * Holds the parsed body of a dashboard job list reply: a status envelope of message, statusCode
 * and success around a list of job entries, each of which nests the service-request record it
 * belongs to. Gson fills every field from the JSON key named in its SerializedName annotation, and
 * the accessors only read or replace those fields. Each job entry carries a DiffUtil callback that
 * matches rows by order number and compares contents through equals. That equals calls the nested
 * record's equals, so list updates depend on both equality methods staying in step with their
 * hashCode methods.
 */
package com.mibetix.jobcard.models.response;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Top-level reply object built through the implicit no-argument constructor, so every field starts
 * null and stays null when its key is missing from the JSON.
 */
public class GetDashJobServiceResponse {

    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Boxed Integer, so a missing key reads as null; unboxing it, as in statusCode == 200, throws
     * NullPointerException when the reply left it out.
     */
    @SerializedName("statusCode")
    @Expose
    public Integer statusCode;
    /**
     * The success flag is numeric rather than Boolean, and it is null, not zero, when absent.
     */
    @SerializedName("success")
    @Expose
    public Integer success;

    /**
     * Null, not an empty list, when the key is missing or JSON null, so callers must check before
     * iterating; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    public List<DashJobServiceResponse> data = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    /**
     * Returns the field itself, so changes a caller makes to the list show up in this object.
     */
    public List<DashJobServiceResponse> getData() {
        return data;
    }

    public void setData(List<DashJobServiceResponse> data) {
        this.data = data;
    }

    /**
     * One job row. Java serialization of it succeeds only because every non-static field type,
     * including SRData, is Serializable too; the static DIFF_CALL is never part of the serialized
     * state.
     */
    public static class DashJobServiceResponse implements Serializable {
        /**
         * Shared, stateless callback: DiffUtil calls areItemsTheSame to pair old and new rows,
         * then calls areContentsTheSame only on paired rows to decide whether a row must be
         * rebound.
         */
        public static final DiffUtil.ItemCallback<DashJobServiceResponse> DIFF_CALL = new DiffUtil.ItemCallback<DashJobServiceResponse>() {
            @Override
            public boolean areItemsTheSame(@NonNull DashJobServiceResponse oldItem, @NonNull DashJobServiceResponse newItem) {
                // Row identity is the JC_OrderNumber string, not _id, so two entries with the same
                // order number are one row even if everything else differs. The old item's order
                // number must not be null because equals is called on it; a null on the new side
                // just gives false.
                return oldItem.jCOrderNumber.equals(newItem.jCOrderNumber);
            }

            @Override
            public boolean areContentsTheSame(@NonNull DashJobServiceResponse oldItem, @NonNull DashJobServiceResponse newItem) {
                // Delegates to equals below, so only the fields listed there count; a change
                // limited to tMIServiceAt, DivisionId or created_date reports the contents as
                // unchanged and the row is not rebound.
                return oldItem.equals(newItem);
            }
        };
        /**
         * Boxed Boolean that is null when the key is absent, so using it directly in an if throws
         * NullPointerException.
         */
        @SerializedName("isDeleted")
        @Expose
        public Boolean isDeleted;
        /**
         * The three amounts stay as the raw JSON strings; arithmetic needs parsing first, which
         * throws on null or non-numeric text.
         */
        @SerializedName("EstimatedAmount")
        @Expose
        public String estimatedAmount;
        @SerializedName("LabourAmount")
        @Expose
        public String labourAmount;
        @SerializedName("PartAmount")
        @Expose
        public String partAmount;
        /**
         * Compared in equals, while DIFF_CALL identifies rows by jCOrderNumber instead.
         */
        @SerializedName("_id")
        @Expose
        public String id;
        @SerializedName("PrimaryOrganizationId")
        @Expose
        public String primaryOrganizationId;
        @SerializedName("ServiceRequestId")
        @Expose
        public String serviceRequestId;
        @SerializedName("TMIInitialDeliveryEstimation")
        @Expose
        public String tMIInitialDeliveryEstimation;
        /**
         * Left out of equals and hashCode, so two entries differing only here count as equal.
         */
        @SerializedName("TMIServiceAt")
        @Expose
        public String tMIServiceAt;
        @SerializedName("createdby")
        @Expose
        public String createdby;
        /**
         * Row key for DIFF_CALL; DiffUtil treats two entries in one list that share this number as
         * the same row.
         */
        @SerializedName("JC_OrderNumber")
        @Expose
        public String jCOrderNumber;
        @SerializedName("JC_Status")
        @Expose
        public String jCStatus;
        @SerializedName("JC_Res_Row_Id")
        @Expose
        public String jCResRowId;
        /**
         * Private with no getter or setter in this class, and left out of equals and hashCode.
         */
        @SerializedName("DivisionId")
        @Expose
        private String DivisionId;
        @SerializedName("createdAt")
        @Expose
        public String createdAt;
        @SerializedName("updatedAt")
        @Expose
        public String updatedAt;
        /**
         * Maps the JSON key __v; it is compared in equals, so a change in it alone makes DiffUtil
         * rebind the row.
         */
        @SerializedName("__v")
        @Expose
        public Integer v;
        /**
         * Nested service-request record that is null when SR_data is absent; equals treats two
         * nulls here as equal through Objects.equals.
         */
        @SerializedName("SR_data")
        @Expose
        public SRData sRData;
        /**
         * Has only a getter, and like tMIServiceAt it is outside equals and hashCode.
         */
        @SerializedName("created_date")
        @Expose
        public String created_date;

        public String gettMIServiceAt() {
            return tMIServiceAt;
        }

        public void settMIServiceAt(String tMIServiceAt) {
            this.tMIServiceAt = tMIServiceAt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Named getDeleted rather than getIsDeleted, and returns the boxed value, which may be
         * null.
         */
        public Boolean getDeleted() {
            return isDeleted;
        }

        public void setDeleted(Boolean deleted) {
            isDeleted = deleted;
        }

        public String getPrimaryOrganizationId() {
            return primaryOrganizationId;
        }

        public void setPrimaryOrganizationId(String primaryOrganizationId) {
            this.primaryOrganizationId = primaryOrganizationId;
        }

        public String getServiceRequestId() {
            return serviceRequestId;
        }

        public void setServiceRequestId(String serviceRequestId) {
            this.serviceRequestId = serviceRequestId;
        }

        public String gettMIInitialDeliveryEstimation() {
            return tMIInitialDeliveryEstimation;
        }

        public void settMIInitialDeliveryEstimation(String tMIInitialDeliveryEstimation) {
            this.tMIInitialDeliveryEstimation = tMIInitialDeliveryEstimation;
        }

        public String getCreatedby() {
            return createdby;
        }

        public void setCreatedby(String createdby) {
            this.createdby = createdby;
        }

        public String getjCOrderNumber() {
            return jCOrderNumber;
        }

        public void setjCOrderNumber(String jCOrderNumber) {
            this.jCOrderNumber = jCOrderNumber;
        }

        public String getjCStatus() {
            return jCStatus;
        }

        public void setjCStatus(String jCStatus) {
            this.jCStatus = jCStatus;
        }

        public String getjCResRowId() {
            return jCResRowId;
        }

        public void setjCResRowId(String jCResRowId) {
            this.jCResRowId = jCResRowId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public Integer getV() {
            return v;
        }

        public void setV(Integer v) {
            this.v = v;
        }

        public String getEstimatedAmount() {
            return estimatedAmount;
        }

        public void setEstimatedAmount(String estimatedAmount) {
            this.estimatedAmount = estimatedAmount;
        }

        public String getLabourAmount() {
            return labourAmount;
        }

        public void setLabourAmount(String labourAmount) {
            this.labourAmount = labourAmount;
        }

        public String getPartAmount() {
            return partAmount;
        }

        public void setPartAmount(String partAmount) {
            this.partAmount = partAmount;
        }

        public SRData getsRData() {
            return sRData;
        }

        public void setsRData(SRData sRData) {
            this.sRData = sRData;
        }

        /**
         * Value equality over sixteen fields, including a deep comparison of sRData through
         * SRData.equals. Using instanceof rather than getClass lets a subclass instance compare
         * equal. Every comparison goes through Objects.equals, so null fields match null and never
         * throw.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DashJobServiceResponse)) return false;
            DashJobServiceResponse that = (DashJobServiceResponse) o;
            return Objects.equals(id, that.id) && Objects.equals(isDeleted, that.isDeleted) && Objects.equals(primaryOrganizationId, that.primaryOrganizationId) && Objects.equals(serviceRequestId, that.serviceRequestId) && Objects.equals(tMIInitialDeliveryEstimation, that.tMIInitialDeliveryEstimation) && Objects.equals(createdby, that.createdby) && Objects.equals(jCOrderNumber, that.jCOrderNumber) && Objects.equals(jCStatus, that.jCStatus) && Objects.equals(jCResRowId, that.jCResRowId) && Objects.equals(createdAt, that.createdAt) && Objects.equals(updatedAt, that.updatedAt) && Objects.equals(v, that.v) && Objects.equals(estimatedAmount, that.estimatedAmount) && Objects.equals(labourAmount, that.labourAmount) && Objects.equals(partAmount, that.partAmount) && Objects.equals(sRData, that.sRData);
        }

        /**
         * Returns the same shared instance on every call.
         */
        public static DiffUtil.ItemCallback<DashJobServiceResponse> getDiffCall() {
            return DIFF_CALL;
        }

        /**
         * Hashes exactly the fields equals compares, so equal entries always hash alike; adding a
         * field to one method means adding it to the other.
         */
        @Override
        public int hashCode() {
            return Objects.hash(id, isDeleted, primaryOrganizationId, serviceRequestId, tMIInitialDeliveryEstimation, createdby, jCOrderNumber, jCStatus, jCResRowId, createdAt, updatedAt, v, estimatedAmount, labourAmount, partAmount, sRData);
        }

        public String getCreated_date() {
            return created_date;
        }

        /**
         * Service-request record nested in each job entry; Serializable so the enclosing entry
         * serializes with it. Being a static nested class, Gson can create it without an outer
         * instance.
         */
        public static class SRData implements Serializable {

            /**
             * Same null-when-missing rule as the outer isDeleted.
             */
            @SerializedName("isDeleted")
            @Expose
            public Boolean isDeleted;
            @SerializedName("_id")
            @Expose
            public String id;
            @SerializedName("AccountId")
            @Expose
            public String accountId;
            @SerializedName("Build")
            @Expose
            public String build;
            @SerializedName("ContactFirstName")
            @Expose
            public String contactFirstName;
            @SerializedName("ContactId")
            @Expose
            public String contactId;
            @SerializedName("ContactLastName")
            @Expose
            public String contactLastName;
            /**
             * Mileage is kept as text, not a number.
             */
            @SerializedName("CurrentMileage")
            @Expose
            public String currentMileage;
            @SerializedName("PrimaryOrganizationId")
            @Expose
            public String primaryOrganizationId;
            @SerializedName("SellingDealer")
            @Expose
            public String sellingDealer;
            @SerializedName("SerialNumber")
            @Expose
            public String serialNumber;
            @SerializedName("TMIParentProductLineName")
            @Expose
            public String tMIParentProductLineName;
            @SerializedName("address")
            @Expose
            public String address;
            @SerializedName("cust_compt_des")
            @Expose
            public String custComptDes;
            @SerializedName("AssetId")
            @Expose
            public String assetId;
            @SerializedName("CustomerComplaintCode")
            @Expose
            public String customerComplaintCode;
            @SerializedName("JLRColor")
            @Expose
            public String jLRColor;
            @SerializedName("contact_no")
            @Expose
            public String contactNo;
            @SerializedName("createdby")
            @Expose
            public String createdby;
            @SerializedName("modelcategory")
            @Expose
            public String modelcategory;
            @SerializedName("product_line")
            @Expose
            public String productLine;
            @SerializedName("register_no")
            @Expose
            public String registerNo;
            @SerializedName("sr_request_number")
            @Expose
            public String srRequestNumber;
            @SerializedName("SRType")
            @Expose
            public String sRType;
            @SerializedName("siebel_row_id")
            @Expose
            public String siebelRowId;
            @SerializedName("source")
            @Expose
            public String source;
            @SerializedName("status")
            @Expose
            public String status;
            @SerializedName("createdAt")
            @Expose
            public String createdAt;
            @SerializedName("updatedAt")
            @Expose
            public String updatedAt;
            /**
             * This record's own __v value, independent of the enclosing entry's v.
             */
            @SerializedName("__v")
            @Expose
            public Integer v;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Boolean getDeleted() {
                return isDeleted;
            }

            public void setDeleted(Boolean deleted) {
                isDeleted = deleted;
            }

            public String getAccountId() {
                return accountId;
            }

            public void setAccountId(String accountId) {
                this.accountId = accountId;
            }

            public String getAssetId() {
                return assetId;
            }

            public void setAssetId(String assetId) {
                this.assetId = assetId;
            }

            public String getBuild() {
                return build;
            }

            public void setBuild(String build) {
                this.build = build;
            }

            public String getContactFirstName() {
                return contactFirstName;
            }

            public void setContactFirstName(String contactFirstName) {
                this.contactFirstName = contactFirstName;
            }

            public String getContactId() {
                return contactId;
            }

            public void setContactId(String contactId) {
                this.contactId = contactId;
            }

            public String getContactLastName() {
                return contactLastName;
            }

            public void setContactLastName(String contactLastName) {
                this.contactLastName = contactLastName;
            }

            public String getCurrentMileage() {
                return currentMileage;
            }

            public void setCurrentMileage(String currentMileage) {
                this.currentMileage = currentMileage;
            }

            public String getCustomerComplaintCode() {
                return customerComplaintCode;
            }

            public void setCustomerComplaintCode(String customerComplaintCode) {
                this.customerComplaintCode = customerComplaintCode;
            }

            public String getjLRColor() {
                return jLRColor;
            }

            public void setjLRColor(String jLRColor) {
                this.jLRColor = jLRColor;
            }

            public String getPrimaryOrganizationId() {
                return primaryOrganizationId;
            }

            public void setPrimaryOrganizationId(String primaryOrganizationId) {
                this.primaryOrganizationId = primaryOrganizationId;
            }

            public String getsRType() {
                return sRType;
            }

            public void setsRType(String sRType) {
                this.sRType = sRType;
            }

            public String getSellingDealer() {
                return sellingDealer;
            }

            public void setSellingDealer(String sellingDealer) {
                this.sellingDealer = sellingDealer;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public String gettMIParentProductLineName() {
                return tMIParentProductLineName;
            }

            public void settMIParentProductLineName(String tMIParentProductLineName) {
                this.tMIParentProductLineName = tMIParentProductLineName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getContactNo() {
                return contactNo;
            }

            public void setContactNo(String contactNo) {
                this.contactNo = contactNo;
            }

            public String getCreatedby() {
                return createdby;
            }

            public void setCreatedby(String createdby) {
                this.createdby = createdby;
            }

            public String getModelcategory() {
                return modelcategory;
            }

            public void setModelcategory(String modelcategory) {
                this.modelcategory = modelcategory;
            }

            public String getProductLine() {
                return productLine;
            }

            public void setProductLine(String productLine) {
                this.productLine = productLine;
            }

            public String getRegisterNo() {
                return registerNo;
            }

            public void setRegisterNo(String registerNo) {
                this.registerNo = registerNo;
            }

            public String getSrRequestNumber() {
                return srRequestNumber;
            }

            public void setSrRequestNumber(String srRequestNumber) {
                this.srRequestNumber = srRequestNumber;
            }

            public String getCustComptDes() {
                return custComptDes;
            }

            public void setCustComptDes(String custComptDes) {
                this.custComptDes = custComptDes;
            }

            public String getSiebelRowId() {
                return siebelRowId;
            }

            public void setSiebelRowId(String siebelRowId) {
                this.siebelRowId = siebelRowId;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public Integer getV() {
                return v;
            }

            public void setV(Integer v) {
                this.v = v;
            }

            /**
             * Compares all thirty mapped fields, nulls included, through Objects.equals. The outer
             * equals relies on this, so a change in any field here makes the enclosing row's
             * contents differ.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof SRData)) return false;
                SRData srData = (SRData) o;
                return Objects.equals(id, srData.id) && Objects.equals(isDeleted, srData.isDeleted) && Objects.equals(accountId, srData.accountId) && Objects.equals(assetId, srData.assetId) && Objects.equals(build, srData.build) && Objects.equals(contactFirstName, srData.contactFirstName) && Objects.equals(contactId, srData.contactId) && Objects.equals(contactLastName, srData.contactLastName) && Objects.equals(currentMileage, srData.currentMileage) && Objects.equals(customerComplaintCode, srData.customerComplaintCode) && Objects.equals(jLRColor, srData.jLRColor) && Objects.equals(primaryOrganizationId, srData.primaryOrganizationId) && Objects.equals(sRType, srData.sRType) && Objects.equals(sellingDealer, srData.sellingDealer) && Objects.equals(serialNumber, srData.serialNumber) && Objects.equals(tMIParentProductLineName, srData.tMIParentProductLineName) && Objects.equals(address, srData.address) && Objects.equals(contactNo, srData.contactNo) && Objects.equals(createdby, srData.createdby) && Objects.equals(modelcategory, srData.modelcategory) && Objects.equals(productLine, srData.productLine) && Objects.equals(registerNo, srData.registerNo) && Objects.equals(srRequestNumber, srData.srRequestNumber) && Objects.equals(custComptDes, srData.custComptDes) && Objects.equals(siebelRowId, srData.siebelRowId) && Objects.equals(source, srData.source) && Objects.equals(status, srData.status) && Objects.equals(createdAt, srData.createdAt) && Objects.equals(updatedAt, srData.updatedAt) && Objects.equals(v, srData.v);
            }

            /**
             * Uses the same thirty fields as equals, which also keeps the outer hashCode
             * consistent, since that hash includes sRData.
             */
            @Override
            public int hashCode() {
                return Objects.hash(id, isDeleted, accountId, assetId, build, contactFirstName, contactId, contactLastName, currentMileage, customerComplaintCode, jLRColor, primaryOrganizationId, sRType, sellingDealer, serialNumber, tMIParentProductLineName, address, contactNo, createdby, modelcategory, productLine, registerNo, srRequestNumber, custComptDes, siebelRowId, source, status, createdAt, updatedAt, v);
            }
        }
    }
}
