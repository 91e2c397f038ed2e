/*
 * Holds a mutable tree of nested objects for a device configuration reply. An outer message and
 * code pair wraps a ResultDTO, which carries a version number and a list of DevicesDTO entries.
 * Each device entry points to two setup descriptions, BindingDTO and BleBindingDTO. They have the
 * same shape: a failure screen, a list of success names and an ordered list of start guide steps,
 * and each declares its own copies of those nested types. The leaves are flat holders of eleven
 * String values under short key names. Nothing is computed: getters return the stored field, and
 * most setters store the argument and return this so calls can chain.
 */
package com.dalvevel.tony.smarthouse.bean;

import java.util.List;

/**
 * Top of the tree. A new instance returns null from all three getters until something calls the
 * setters, so code reading a reply must check each level before going deeper. There is no
 * constructor with arguments and no equals, hashCode or toString of its own, so two beans holding
 * the same values still compare unequal with equals, because Object's identity test applies.
 */
public class DeviceConfigBean {

    /**
     * Stored exactly as given. No setter or getter trims it, checks it for empty, or ties it to
     * ret_code, so a caller can pair any message with any code.
     */
    private String err_msg;
    /**
     * Declared as Integer, not int, so it can hold null, and null is what it holds on a new
     * instance. Reading it into an int variable unboxes it and throws NullPointerException while
     * it is still null.
     */
    private Integer ret_code;
    /**
     * Root of all device data. When the setter was never called, or was called with null, result()
     * returns null and any chained call such as result().devices() throws NullPointerException at
     * the first step.
     */
    private ResultDTO result;

    public String errMsg() {
        return err_msg;
    }

    /**
     * Returns the same instance it was called on, not a copy, so a chain writes into one object.
     * For example, new DeviceConfigBean().setErrMsg("x").setRetCode(5) yields one bean whose
     * errMsg() is "x" and retCode() is 5.
     */
    public DeviceConfigBean setErrMsg(String err_msg) {
        this.err_msg = err_msg;
        return this;
    }

    /**
     * Returns the boxed value as stored. A check such as retCode() == 0 unboxes first, so it
     * throws NullPointerException rather than evaluating to false when no code was set; compare
     * with Integer.valueOf(0).equals(retCode()) to avoid that.
     */
    public Integer retCode() {
        return ret_code;
    }

    public DeviceConfigBean setRetCode(Integer ret_code) {
        this.ret_code = ret_code;
        return this;
    }

    /**
     * Gives back the very object passed to setResult. Changes made later through this reference,
     * such as setVersion on it, are seen by every holder of this bean, since no copy is taken on
     * set or get.
     */
    public ResultDTO result() {
        return result;
    }

    public DeviceConfigBean setResult(ResultDTO result) {
        this.result = result;
        return this;
    }

    /**
     * Static nested class, so it can be built on its own with new DeviceConfigBean.ResultDTO() and
     * attached afterwards with setResult. Its two setters return this, so version and devices can
     * be filled in one expression.
     */
    public static class ResultDTO {

        /**
         * Boxed like ret_code, so it stays null until set, and any int it is given is kept without
         * a range check. Nothing in this class compares versions or uses this value to decide
         * anything.
         */
        private Integer version;
        /**
         * No initializer, so this is null, not an empty list, until setDevices runs. A loop such
         * as for (DevicesDTO d : devices()) over a new ResultDTO throws NullPointerException, so
         * callers that want to treat absent as empty must test for null first.
         */
        private List<DevicesDTO> devices;

        public Integer version() {
            return version;
        }

        public ResultDTO setVersion(Integer version) {
            this.version = version;
            return this;
        }

        /**
         * Hands out the same list object that was stored, so add or remove calls on the returned
         * list change this ResultDTO's contents directly. Duplicate and null elements are whatever
         * the list holds; nothing here filters them.
         */
        public List<DevicesDTO> devices() {
            return devices;
        }

        /**
         * Keeps the caller's list by reference. If the caller changes that list after this call,
         * the change is visible through devices(); pass a fresh list if the two must stay
         * independent.
         */
        public ResultDTO setDevices(List<DevicesDTO> devices) {
            this.devices = devices;
            return this;
        }

        /**
         * One entry per device in the result list. It joins a display-name holder, two setup
         * descriptions and three plain strings. The two setup fields have distinct types, so an
         * object made for one cannot be stored in the other.
         */
        public static class DevicesDTO {

            /**
             * Holds eleven strings keyed by short names. It is a different class from the similar
             * text holders deeper in the tree, so values must be copied field by field to move
             * text between them.
             */
            private DeviceGroupTextNameDTO device_group_text_name;
            /**
             * Typed as BindingDTO, whose nested types belong to BindingDTO alone. Its parts cannot
             * be reused under ble_binding even though the members match, because the compiler
             * treats same-named nested classes in different outer classes as unrelated types.
             */
            private BindingDTO binding;
            /**
             * Same layout as binding but typed as BleBindingDTO. Either, both or neither of the
             * two setup fields may be set; nothing in this class requires one or picks between
             * them.
             */
            private BleBindingDTO ble_binding;
            private String device_type;
            private String device_group;
            private String icon;

            public DeviceGroupTextNameDTO deviceGroupTextName() {
                return device_group_text_name;
            }

            public DevicesDTO setDeviceGroupTextName(DeviceGroupTextNameDTO device_group_text_name) {
                this.device_group_text_name = device_group_text_name;
                return this;
            }

            public BindingDTO binding() {
                return binding;
            }

            public DevicesDTO setBinding(BindingDTO binding) {
                this.binding = binding;
                return this;
            }

            /**
             * The getter name differs from the field's name only in spelling; it returns
             * ble_binding unchanged and yields null when nothing was set.
             */
            public BleBindingDTO bleBinding() {
                return ble_binding;
            }

            /**
             * The setter's name keeps the underscore form rather than the camel case used
             * elsewhere, so callers must use setBle_binding as spelled. It still returns this, so
             * it chains like the other DevicesDTO setters.
             */
            public DevicesDTO setBle_binding(BleBindingDTO ble_binding) {
                this.ble_binding = ble_binding;
                return this;
            }

            /**
             * Returns the raw string with no normalising. Code that compares device types should
             * choose equals or equalsIgnoreCase knowingly, since this class keeps case and
             * surrounding spaces as given.
             */
            public String deviceType() {
                return device_type;
            }

            public DevicesDTO setDeviceType(String device_type) {
                this.device_type = device_type;
                return this;
            }

            /**
             * The group string here is not linked in code to device_group_text_name; setting one
             * leaves the other unchanged, so keeping them consistent is up to the code that fills
             * this object.
             */
            public String deviceGroup() {
                return device_group;
            }

            public DevicesDTO setDeviceGroup(String device_group) {
                this.device_group = device_group;
                return this;
            }

            /**
             * Kept as an opaque string. Nothing here checks that it names an existing resource, so
             * a caller that loads from it has to handle a missing or unusable value, including
             * null.
             */
            public String icon() {
                return icon;
            }

            public DevicesDTO setIcon(String icon) {
                this.icon = icon;
                return this;
            }

            /**
             * Flat holder with one String per key name: esp, ru, jp, fr, en, cn, kr, thai, tc, id
             * and da. Every setter in this class returns this, including setId and setDa, which is
             * not the case in the other text holders of the tree.
             */
            public static class DeviceGroupTextNameDTO {

                private String esp;
                private String ru;
                private String jp;
                private String fr;
                private String en;
                private String cn;
                private String kr;
                private String thai;
                private String tc;
                /**
                 * Accessors for id and da follow the get prefix (getId, getDa), while the other
                 * nine keys use bare names such as en(). Code that goes through the keys must call
                 * both styles.
                 */
                private String id;
                private String da;

                public String esp() {
                    return esp;
                }

                public DeviceGroupTextNameDTO setEsp(String esp) {
                    this.esp = esp;
                    return this;
                }

                public String ru() {
                    return ru;
                }

                public DeviceGroupTextNameDTO setRu(String ru) {
                    this.ru = ru;
                    return this;
                }

                public String jp() {
                    return jp;
                }

                public DeviceGroupTextNameDTO setJp(String jp) {
                    this.jp = jp;
                    return this;
                }

                public String fr() {
                    return fr;
                }

                public DeviceGroupTextNameDTO setFr(String fr) {
                    this.fr = fr;
                    return this;
                }

                public String en() {
                    return en;
                }

                public DeviceGroupTextNameDTO setEn(String en) {
                    this.en = en;
                    return this;
                }

                public String cn() {
                    return cn;
                }

                public DeviceGroupTextNameDTO setCn(String cn) {
                    this.cn = cn;
                    return this;
                }

                public String kr() {
                    return kr;
                }

                public DeviceGroupTextNameDTO setKr(String kr) {
                    this.kr = kr;
                    return this;
                }

                public String thai() {
                    return thai;
                }

                public DeviceGroupTextNameDTO setThai(String thai) {
                    this.thai = thai;
                    return this;
                }

                public String tc() {
                    return tc;
                }

                public DeviceGroupTextNameDTO setTc(String tc) {
                    this.tc = tc;
                    return this;
                }

                /**
                 * Returns the id string with no fallback to any other key. If id is null, the
                 * caller has to pick a replacement itself, since no method here falls back from
                 * one key to another.
                 */
                public String getId() {
                    return id;
                }

                /**
                 * Unlike the same-named setter in the deeper text holders, this one returns this.
                 * For example, new DeviceGroupTextNameDTO().setEn("a").setId("b").setDa("c")
                 * compiles and leaves en "a", id "b" and da "c" on one object.
                 */
                public DeviceGroupTextNameDTO setId(String id) {
                    this.id = id;
                    return this;
                }

                public String getDa() {
                    return da;
                }

                public DeviceGroupTextNameDTO setDa(String da) {
                    this.da = da;
                    return this;
                }
            }

            /**
             * Setup description with six parts: a mode string, a failure screen, a success block,
             * a network string, a step list and a boxed number. Every setter here returns this, so
             * a full description can be assembled in one chained expression.
             */
            public static class BindingDTO {

                /**
                 * Plain string with no enum or check behind it; any value, including an empty
                 * string or null, is stored and returned unchanged.
                 */
                private String transmission_mode;
                /**
                 * Points to this class's own BindingFailedDTO, whose image, text and help parts
                 * are separate types from those under StartGuidesDTO even where the member names
                 * match.
                 */
                private BindingFailedDTO binding_failed;
                /**
                 * Success block whose only content is a list of name holders. It stays null on a
                 * new BindingDTO, so reading bindingSucc().deviceName() needs a null check at both
                 * steps.
                 */
                private BindingSuccDTO binding_succ;
                private String network_type;
                /**
                 * Ordered list of guide steps. The list keeps whatever order it was given, and
                 * nothing sorts by step_id or checks that ids are unique or contiguous.
                 */
                private List<StartGuidesDTO> start_guides;
                /**
                 * Boxed integer with no range check, so any int is accepted. Null (never set) and
                 * 0 are distinct states that a caller can tell apart with == null before unboxing.
                 */
                private Integer support_5g_wifi;

                public String transmissionMode() {
                    return transmission_mode;
                }

                public BindingDTO setTransmissionMode(String transmission_mode) {
                    this.transmission_mode = transmission_mode;
                    return this;
                }

                public BindingFailedDTO bindingFailed() {
                    return binding_failed;
                }

                public BindingDTO setBindingFailed(BindingFailedDTO binding_failed) {
                    this.binding_failed = binding_failed;
                    return this;
                }

                public BindingSuccDTO bindingSucc() {
                    return binding_succ;
                }

                public BindingDTO setBindingSucc(BindingSuccDTO binding_succ) {
                    this.binding_succ = binding_succ;
                    return this;
                }

                /**
                 * Returns the stored list itself. Example: storing a list whose first step has
                 * stepId 2 and second has stepId 1 gives startGuides().get(0).stepId() equal to 2,
                 * because order follows the list, not the ids.
                 */
                public List<StartGuidesDTO> startGuides() {
                    return start_guides;
                }

                public BindingDTO setStartGuides(List<StartGuidesDTO> start_guides) {
                    this.start_guides = start_guides;
                    return this;
                }

                public String networkType() {
                    return network_type;
                }

                public BindingDTO setNetworkType(String network_type) {
                    this.network_type = network_type;
                    return this;
                }

                /**
                 * Unboxing this into an int throws NullPointerException while the field is still
                 * null; use a null test or Objects.equals against a boxed value when the field may
                 * be unset.
                 */
                public Integer support5gWifi() {
                    return support_5g_wifi;
                }

                public BindingDTO setSupport5gWifi(Integer support_5g_wifi) {
                    this.support_5g_wifi = support_5g_wifi;
                    return this;
                }

                /**
                 * Failure screen data: one image reference string plus two nested holders. All
                 * three are independent, so any may be null while the others are set.
                 */
                public static class BindingFailedDTO {

                    /**
                     * Stored as a plain String, not parsed or validated as a URL here, so
                     * malformed text passes through unchanged until some consumer tries to use it.
                     */
                    private String img_url;
                    private ImgTextDTO img_text;
                    private HelpDTO help;

                    public String imgUrl() {
                        return img_url;
                    }

                    public BindingFailedDTO setImgUrl(String img_url) {
                        this.img_url = img_url;
                        return this;
                    }

                    public ImgTextDTO imgText() {
                        return img_text;
                    }

                    public BindingFailedDTO setImgText(ImgTextDTO img_text) {
                        this.img_text = img_text;
                        return this;
                    }

                    public HelpDTO help() {
                        return help;
                    }

                    public BindingFailedDTO setHelp(HelpDTO help) {
                        this.help = help;
                        return this;
                    }

                    /**
                     * Eleven-key text holder for the failure image. Nine setters return this, but
                     * setId and setDa return void, so a chain must end before either of them.
                     */
                    public static class ImgTextDTO {

                        private String esp;
                        private String ru;
                        private String jp;
                        private String fr;
                        private String en;
                        private String cn;
                        private String kr;
                        private String thai;
                        private String tc;
                        private String id;
                        private String da;

                        public String esp() {
                            return esp;
                        }

                        public ImgTextDTO setEsp(String esp) {
                            this.esp = esp;
                            return this;
                        }

                        public String ru() {
                            return ru;
                        }

                        public ImgTextDTO setRu(String ru) {
                            this.ru = ru;
                            return this;
                        }

                        public String jp() {
                            return jp;
                        }

                        public ImgTextDTO setJp(String jp) {
                            this.jp = jp;
                            return this;
                        }

                        public String fr() {
                            return fr;
                        }

                        public ImgTextDTO setFr(String fr) {
                            this.fr = fr;
                            return this;
                        }

                        public String en() {
                            return en;
                        }

                        public ImgTextDTO setEn(String en) {
                            this.en = en;
                            return this;
                        }

                        public String cn() {
                            return cn;
                        }

                        public ImgTextDTO setCn(String cn) {
                            this.cn = cn;
                            return this;
                        }

                        public String kr() {
                            return kr;
                        }

                        public ImgTextDTO setKr(String kr) {
                            this.kr = kr;
                            return this;
                        }

                        public String thai() {
                            return thai;
                        }

                        public ImgTextDTO setThai(String thai) {
                            this.thai = thai;
                            return this;
                        }

                        public String tc() {
                            return tc;
                        }

                        public ImgTextDTO setTc(String tc) {
                            this.tc = tc;
                            return this;
                        }

                        public String getId() {
                            return id;
                        }

                        /**
                         * Returns nothing, so an expression like new
                         * ImgTextDTO().setId("a").setEn("b") does not compile. Call setId as a
                         * separate statement, or place it last after the chained setters.
                         */
                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getDa() {
                            return da;
                        }

                        public void setDa(String da) {
                            this.da = da;
                        }
                    }

                    /**
                     * Pairs two eleven-key holders, one for text and one for url. Nothing links
                     * the two by key, so en may be set in text while url leaves en null.
                     */
                    public static class HelpDTO {

                        private TextDTO text;
                        private UrlDTO url;

                        /**
                         * Accessor order here differs from field order, with url declared second
                         * but read first, which has no effect on behavior since each method reads
                         * only its own field.
                         */
                        public UrlDTO url() {
                            return url;
                        }

                        public HelpDTO setUrl(UrlDTO url) {
                            this.url = url;
                            return this;
                        }

                        public TextDTO text() {
                            return text;
                        }

                        public HelpDTO setText(TextDTO text) {
                            this.text = text;
                            return this;
                        }

                        /**
                         * Its eleven fields are declared in a different order from the sibling
                         * holders, with fr after tc, which changes nothing for the named accessors
                         * because each reads its field by name.
                         */
                        public static class UrlDTO {

                            private String esp;
                            private String ru;
                            private String jp;
                            private String en;
                            private String cn;
                            private String kr;
                            private String thai;
                            private String tc;
                            private String fr;
                            private String id;
                            private String da;

                            public String esp() {
                                return esp;
                            }

                            public UrlDTO setEsp(String esp) {
                                this.esp = esp;
                                return this;
                            }

                            public String ru() {
                                return ru;
                            }

                            public UrlDTO setRu(String ru) {
                                this.ru = ru;
                                return this;
                            }

                            public String jp() {
                                return jp;
                            }

                            public UrlDTO setJp(String jp) {
                                this.jp = jp;
                                return this;
                            }

                            public String en() {
                                return en;
                            }

                            public UrlDTO setEn(String en) {
                                this.en = en;
                                return this;
                            }

                            public String cn() {
                                return cn;
                            }

                            public UrlDTO setCn(String cn) {
                                this.cn = cn;
                                return this;
                            }

                            public String tc() {
                                return tc;
                            }

                            public UrlDTO setTc(String tc) {
                                this.tc = tc;
                                return this;
                            }

                            public String kr() {
                                return kr;
                            }

                            public UrlDTO setKr(String kr) {
                                this.kr = kr;
                                return this;
                            }

                            public String fr() {
                                return fr;
                            }

                            public UrlDTO setFr(String fr) {
                                this.fr = fr;
                                return this;
                            }

                            public String thai() {
                                return thai;
                            }

                            public UrlDTO setThai(String thai) {
                                this.thai = thai;
                                return this;
                            }

                            public String getId() {
                                return id;
                            }

                            /**
                             * Void like setId in the other deep holders, so it cannot be chained;
                             * the same limit holds for setDa just below.
                             */
                            public void setId(String id) {
                                this.id = id;
                            }

                            public String getDa() {
                                return da;
                            }

                            public void setDa(String da) {
                                this.da = da;
                            }
                        }

                        /**
                         * Eleven-key text holder paired with UrlDTO inside the failure help. Each
                         * getter returns only its own key, with no fallback to en or any other key
                         * when a value is missing.
                         */
                        public static class TextDTO {

                            private String esp;
                            private String ru;
                            private String jp;
                            private String fr;
                            private String en;
                            private String cn;
                            private String kr;
                            private String thai;
                            private String tc;
                            private String id;
                            private String da;

                            public String esp() {
                                return esp;
                            }

                            public TextDTO setEsp(String esp) {
                                this.esp = esp;
                                return this;
                            }

                            public String ru() {
                                return ru;
                            }

                            public TextDTO setRu(String ru) {
                                this.ru = ru;
                                return this;
                            }

                            public String jp() {
                                return jp;
                            }

                            public TextDTO setJp(String jp) {
                                this.jp = jp;
                                return this;
                            }

                            public String fr() {
                                return fr;
                            }

                            public TextDTO setFr(String fr) {
                                this.fr = fr;
                                return this;
                            }

                            public String en() {
                                return en;
                            }

                            public TextDTO setEn(String en) {
                                this.en = en;
                                return this;
                            }

                            public String cn() {
                                return cn;
                            }

                            public TextDTO setCn(String cn) {
                                this.cn = cn;
                                return this;
                            }

                            public String kr() {
                                return kr;
                            }

                            public TextDTO setKr(String kr) {
                                this.kr = kr;
                                return this;
                            }

                            public String thai() {
                                return thai;
                            }

                            public TextDTO setThai(String thai) {
                                this.thai = thai;
                                return this;
                            }

                            public String tc() {
                                return tc;
                            }

                            public TextDTO setTc(String tc) {
                                this.tc = tc;
                                return this;
                            }

                            public String getId() {
                                return id;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }

                            public String getDa() {
                                return da;
                            }

                            public void setDa(String da) {
                                this.da = da;
                            }
                        }
                    }
                }

                /**
                 * Holds only device_name. No setter here checks the list for empty or for null
                 * entries, so an empty list and a missing list are different states the caller
                 * must handle.
                 */
                public static class BindingSuccDTO {
                    private List<DeviceNameDTO> device_name;

                    /**
                     * Returns the stored list by reference. Example: after setDeviceName on a list
                     * of two holders, deviceName().size() is 2, and clearing that returned list
                     * makes a later deviceName().size() return 0.
                     */
                    public List<DeviceNameDTO> deviceName() {
                        return device_name;
                    }

                    public BindingSuccDTO setDeviceName(List<DeviceNameDTO> device_name) {
                        this.device_name = device_name;
                        return this;
                    }

                    /**
                     * One eleven-key name holder. Here en is declared before fr, unlike most
                     * siblings, which matters to no accessor. Its setId and setDa return void
                     * while the other setters return this.
                     */
                    public static class DeviceNameDTO {

                        private String esp;
                        private String ru;
                        private String jp;
                        private String en;
                        private String fr;
                        private String cn;
                        private String kr;
                        private String thai;
                        private String tc;
                        private String id;
                        private String da;

                        public String esp() {
                            return esp;
                        }

                        public DeviceNameDTO setEsp(String esp) {
                            this.esp = esp;
                            return this;
                        }

                        public String ru() {
                            return ru;
                        }

                        public DeviceNameDTO setRu(String ru) {
                            this.ru = ru;
                            return this;
                        }

                        public String jp() {
                            return jp;
                        }

                        public DeviceNameDTO setJp(String jp) {
                            this.jp = jp;
                            return this;
                        }

                        public String fr() {
                            return fr;
                        }

                        public DeviceNameDTO setFr(String fr) {
                            this.fr = fr;
                            return this;
                        }

                        public String en() {
                            return en;
                        }

                        public DeviceNameDTO setEn(String en) {
                            this.en = en;
                            return this;
                        }

                        public String cn() {
                            return cn;
                        }

                        public DeviceNameDTO setCn(String cn) {
                            this.cn = cn;
                            return this;
                        }

                        public String kr() {
                            return kr;
                        }

                        public DeviceNameDTO setKr(String kr) {
                            this.kr = kr;
                            return this;
                        }

                        public String thai() {
                            return thai;
                        }

                        public DeviceNameDTO setThai(String thai) {
                            this.thai = thai;
                            return this;
                        }

                        public String tc() {
                            return tc;
                        }

                        public DeviceNameDTO setTc(String tc) {
                            this.tc = tc;
                            return this;
                        }

                        public String getId() {
                            return id;
                        }

                        /**
                         * Returns void, so a chain of DeviceNameDTO setters has to stop before
                         * setId and setDa.
                         */
                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getDa() {
                            return da;
                        }

                        public void setDa(String da) {
                            this.da = da;
                        }
                    }
                }

                /**
                 * One guide step: a boxed step number, an image reference string and four nested
                 * holders, each a type of its own under this class. Every setter here returns
                 * this, so a step can be built in one expression.
                 */
                public static class StartGuidesDTO {

                    /**
                     * Boxed and unchecked, so negative numbers, duplicates across steps and null
                     * are all stored as given. The number plays no part in the list's order.
                     */
                    private Integer step_id;
                    private String img_url;
                    private ImgTextDTO img_text;
                    private TitleDTO title;
                    private HelpDTO help;
                    private RadioDTO radio;

                    public HelpDTO help() {
                        return help;
                    }

                    public StartGuidesDTO setHelp(HelpDTO help) {
                        this.help = help;
                        return this;
                    }

                    public TitleDTO title() {
                        return title;
                    }

                    public StartGuidesDTO setTitle(TitleDTO title) {
                        this.title = title;
                        return this;
                    }

                    public RadioDTO radio() {
                        return radio;
                    }

                    public StartGuidesDTO setRadio(RadioDTO radio) {
                        this.radio = radio;
                        return this;
                    }

                    public ImgTextDTO imgText() {
                        return img_text;
                    }

                    public StartGuidesDTO setImgText(ImgTextDTO img_text) {
                        this.img_text = img_text;
                        return this;
                    }

                    /**
                     * Returns the Integer as stored. Sorting steps by it with
                     * Comparator.comparing(StartGuidesDTO::stepId) would throw
                     * NullPointerException if any step has no id, so fill the id in every step or
                     * compare nulls explicitly.
                     */
                    public Integer stepId() {
                        return step_id;
                    }

                    public StartGuidesDTO setStepId(Integer step_id) {
                        this.step_id = step_id;
                        return this;
                    }

                    public String imgUrl() {
                        return img_url;
                    }

                    public StartGuidesDTO setImgUrl(String img_url) {
                        this.img_url = img_url;
                        return this;
                    }

                    /**
                     * Separate from the HelpDTO under BindingFailedDTO despite the same members,
                     * so an instance cannot be assigned across; copy field by field when both need
                     * the same content.
                     */
                    public static class HelpDTO {

                        private TextDTO text;
                        private UrlDTO url;

                        public UrlDTO url() {
                            return url;
                        }

                        public HelpDTO setUrl(UrlDTO url) {
                            this.url = url;
                            return this;
                        }

                        public TextDTO text() {
                            return text;
                        }

                        public HelpDTO setText(TextDTO text) {
                            this.text = text;
                            return this;
                        }

                        /**
                         * Eleven-key url holder for a guide step's help. The strings are kept
                         * without any URL check, and getId and getDa use the get prefix while the
                         * rest do not.
                         */
                        public static class UrlDTO {

                            private String esp;
                            private String ru;
                            private String jp;
                            private String fr;
                            private String en;
                            private String cn;
                            private String kr;
                            private String thai;
                            private String tc;
                            private String id;
                            private String da;

                            public String esp() {
                                return esp;
                            }

                            public UrlDTO setEsp(String esp) {
                                this.esp = esp;
                                return this;
                            }

                            public String ru() {
                                return ru;
                            }

                            public UrlDTO setRu(String ru) {
                                this.ru = ru;
                                return this;
                            }

                            public String jp() {
                                return jp;
                            }

                            public UrlDTO setJp(String jp) {
                                this.jp = jp;
                                return this;
                            }

                            public String fr() {
                                return fr;
                            }

                            public UrlDTO setFr(String fr) {
                                this.fr = fr;
                                return this;
                            }

                            public String en() {
                                return en;
                            }

                            public UrlDTO setEn(String en) {
                                this.en = en;
                                return this;
                            }

                            public String cn() {
                                return cn;
                            }

                            public UrlDTO setCn(String cn) {
                                this.cn = cn;
                                return this;
                            }

                            public String kr() {
                                return kr;
                            }

                            public UrlDTO setKr(String kr) {
                                this.kr = kr;
                                return this;
                            }

                            public String thai() {
                                return thai;
                            }

                            public UrlDTO setThai(String thai) {
                                this.thai = thai;
                                return this;
                            }

                            public String tc() {
                                return tc;
                            }

                            public UrlDTO setTc(String tc) {
                                this.tc = tc;
                                return this;
                            }

                            public String getId() {
                                return id;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }

                            public String getDa() {
                                return da;
                            }

                            public void setDa(String da) {
                                this.da = da;
                            }
                        }

                        /**
                         * Eleven-key text holder for a guide step's help. Nothing ties its keys to
                         * the matching UrlDTO's keys, so either may be set without the other.
                         */
                        public static class TextDTO {

                            private String esp;
                            private String ru;
                            private String jp;
                            private String fr;
                            private String en;
                            private String cn;
                            private String kr;
                            private String thai;
                            private String tc;
                            private String id;
                            private String da;

                            public String esp() {
                                return esp;
                            }

                            public TextDTO setEsp(String esp) {
                                this.esp = esp;
                                return this;
                            }

                            public String ru() {
                                return ru;
                            }

                            public TextDTO setRu(String ru) {
                                this.ru = ru;
                                return this;
                            }

                            public String jp() {
                                return jp;
                            }

                            public TextDTO setJp(String jp) {
                                this.jp = jp;
                                return this;
                            }

                            public String fr() {
                                return fr;
                            }

                            public TextDTO setFr(String fr) {
                                this.fr = fr;
                                return this;
                            }

                            public String en() {
                                return en;
                            }

                            public TextDTO setEn(String en) {
                                this.en = en;
                                return this;
                            }

                            public String cn() {
                                return cn;
                            }

                            public TextDTO setCn(String cn) {
                                this.cn = cn;
                                return this;
                            }

                            public String kr() {
                                return kr;
                            }

                            public TextDTO setKr(String kr) {
                                this.kr = kr;
                                return this;
                            }

                            public String thai() {
                                return thai;
                            }

                            public TextDTO setThai(String thai) {
                                this.thai = thai;
                                return this;
                            }

                            public String tc() {
                                return tc;
                            }

                            public TextDTO setTc(String tc) {
                                this.tc = tc;
                                return this;
                            }

                            public String getId() {
                                return id;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }

                            public String getDa() {
                                return da;
                            }

                            public void setDa(String da) {
                                this.da = da;
                            }
                        }
                    }

                    /**
                     * Eleven-key title holder for one guide step. Its setters for the nine short
                     * keys return this, but setId and setDa return void.
                     */
                    public static class TitleDTO {

                        private String esp;
                        private String ru;
                        private String jp;
                        private String fr;
                        private String en;
                        private String cn;
                        private String kr;
                        private String thai;
                        private String tc;
                        private String id;
                        private String da;

                        public String esp() {
                            return esp;
                        }

                        public TitleDTO setEsp(String esp) {
                            this.esp = esp;
                            return this;
                        }

                        public String ru() {
                            return ru;
                        }

                        public TitleDTO setRu(String ru) {
                            this.ru = ru;
                            return this;
                        }

                        public String jp() {
                            return jp;
                        }

                        public TitleDTO setJp(String jp) {
                            this.jp = jp;
                            return this;
                        }

                        public String fr() {
                            return fr;
                        }

                        public TitleDTO setFr(String fr) {
                            this.fr = fr;
                            return this;
                        }

                        public String en() {
                            return en;
                        }

                        public TitleDTO setEn(String en) {
                            this.en = en;
                            return this;
                        }

                        public String cn() {
                            return cn;
                        }

                        public TitleDTO setCn(String cn) {
                            this.cn = cn;
                            return this;
                        }

                        public String kr() {
                            return kr;
                        }

                        public TitleDTO setKr(String kr) {
                            this.kr = kr;
                            return this;
                        }

                        public String thai() {
                            return thai;
                        }

                        public TitleDTO setThai(String thai) {
                            this.thai = thai;
                            return this;
                        }

                        public String tc() {
                            return tc;
                        }

                        public TitleDTO setTc(String tc) {
                            this.tc = tc;
                            return this;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getDa() {
                            return da;
                        }

                        public void setDa(String da) {
                            this.da = da;
                        }
                    }

                    /**
                     * Eleven-key holder under the field radio. It holds strings only and no
                     * selected-state flag; any selection logic must live with the code that reads
                     * it.
                     */
                    public static class RadioDTO {

                        private String esp;
                        private String ru;
                        private String jp;
                        private String fr;
                        private String en;
                        private String cn;
                        private String kr;
                        private String thai;
                        private String tc;
                        private String id;
                        private String da;

                        public String esp() {
                            return esp;
                        }

                        public RadioDTO setEsp(String esp) {
                            this.esp = esp;
                            return this;
                        }

                        public String ru() {
                            return ru;
                        }

                        public RadioDTO setRu(String ru) {
                            this.ru = ru;
                            return this;
                        }

                        public String jp() {
                            return jp;
                        }

                        public RadioDTO setJp(String jp) {
                            this.jp = jp;
                            return this;
                        }

                        public String fr() {
                            return fr;
                        }

                        public RadioDTO setFr(String fr) {
                            this.fr = fr;
                            return this;
                        }

                        public String en() {
                            return en;
                        }

                        public RadioDTO setEn(String en) {
                            this.en = en;
                            return this;
                        }

                        public String cn() {
                            return cn;
                        }

                        public RadioDTO setCn(String cn) {
                            this.cn = cn;
                            return this;
                        }

                        public String kr() {
                            return kr;
                        }

                        public RadioDTO setKr(String kr) {
                            this.kr = kr;
                            return this;
                        }

                        public String thai() {
                            return thai;
                        }

                        public RadioDTO setThai(String thai) {
                            this.thai = thai;
                            return this;
                        }

                        public String tc() {
                            return tc;
                        }

                        public RadioDTO setTc(String tc) {
                            this.tc = tc;
                            return this;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getDa() {
                            return da;
                        }

                        public void setDa(String da) {
                            this.da = da;
                        }
                    }

                    /**
                     * Eleven-key text for the step image. It is a different type from
                     * BindingFailedDTO.ImgTextDTO even though both share the simple name
                     * ImgTextDTO, so imports or qualified names must pick the intended one.
                     */
                    public static class ImgTextDTO {

                        private String esp;
                        private String ru;
                        private String jp;
                        private String fr;
                        private String en;
                        private String cn;
                        private String kr;
                        private String thai;
                        private String tc;
                        private String id;
                        private String da;

                        public String esp() {
                            return esp;
                        }

                        public ImgTextDTO setEsp(String esp) {
                            this.esp = esp;
                            return this;
                        }

                        public String ru() {
                            return ru;
                        }

                        public ImgTextDTO setRu(String ru) {
                            this.ru = ru;
                            return this;
                        }

                        public String jp() {
                            return jp;
                        }

                        public ImgTextDTO setJp(String jp) {
                            this.jp = jp;
                            return this;
                        }

                        public String fr() {
                            return fr;
                        }

                        public ImgTextDTO setFr(String fr) {
                            this.fr = fr;
                            return this;
                        }

                        public String en() {
                            return en;
                        }

                        public ImgTextDTO setEn(String en) {
                            this.en = en;
                            return this;
                        }

                        public String cn() {
                            return cn;
                        }

                        public ImgTextDTO setCn(String cn) {
                            this.cn = cn;
                            return this;
                        }

                        public String kr() {
                            return kr;
                        }

                        public ImgTextDTO setKr(String kr) {
                            this.kr = kr;
                            return this;
                        }

                        public String thai() {
                            return thai;
                        }

                        public ImgTextDTO setThai(String thai) {
                            this.thai = thai;
                            return this;
                        }

                        public String tc() {
                            return tc;
                        }

                        public ImgTextDTO setTc(String tc) {
                            this.tc = tc;
                            return this;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getDa() {
                            return da;
                        }

                        public void setDa(String da) {
                            this.da = da;
                        }
                    }
                }
            }

            /**
             * Same six members and the same nested class names as BindingDTO, but every nested
             * type is declared again here. For example, BindingDTO.StartGuidesDTO and
             * BleBindingDTO.StartGuidesDTO are unrelated types, so a list of one cannot be passed
             * to the other's setStartGuides.
             */
            public static class BleBindingDTO {

                /**
                 * Mirrors BindingDTO's transmission_mode; the two are stored separately, so
                 * setting the mode on one description leaves the other's mode as it was.
                 */
                private String transmission_mode;
                private BindingFailedDTO binding_failed;
                private BindingSuccDTO binding_succ;
                private String network_type;
                private List<StartGuidesDTO> start_guides;
                private Integer support_5g_wifi;

                public String transmissionMode() {
                    return transmission_mode;
                }

                public BleBindingDTO setTransmissionMode(String transmission_mode) {
                    this.transmission_mode = transmission_mode;
                    return this;
                }

                /**
                 * Returns this class's own failure type. It is null on a new object, as in every
                 * other holder here.
                 */
                public BindingFailedDTO bindingFailed() {
                    return binding_failed;
                }

                public BleBindingDTO setBindingFailed(BindingFailedDTO binding_failed) {
                    this.binding_failed = binding_failed;
                    return this;
                }

                public BindingSuccDTO bindingSucc() {
                    return binding_succ;
                }

                public BleBindingDTO setBindingSucc(BindingSuccDTO binding_succ) {
                    this.binding_succ = binding_succ;
                    return this;
                }

                public List<StartGuidesDTO> startGuides() {
                    return start_guides;
                }

                /**
                 * Stores the caller's list by reference. Changes the caller makes to that list
                 * later show up through startGuides(), and the same list object could be held by
                 * more than one BleBindingDTO.
                 */
                public BleBindingDTO setStartGuides(List<StartGuidesDTO> start_guides) {
                    this.start_guides = start_guides;
                    return this;
                }

                public String networkType() {
                    return network_type;
                }

                public BleBindingDTO setNetworkType(String network_type) {
                    this.network_type = network_type;
                    return this;
                }

                /**
                 * Same unboxing rule as elsewhere: check for null before reading this into an int.
                 */
                public Integer support5gWifi() {
                    return support_5g_wifi;
                }

                public BleBindingDTO setSupport5gWifi(Integer support_5g_wifi) {
                    this.support_5g_wifi = support_5g_wifi;
                    return this;
                }

                /**
                 * Failure screen for this description, with the same image string, text holder and
                 * help holder as BindingDTO's but declared as separate types.
                 */
                public static class BindingFailedDTO {

                    private String img_url;
                    private ImgTextDTO img_text;
                    private HelpDTO help;

                    public String imgUrl() {
                        return img_url;
                    }

                    public BindingFailedDTO setImgUrl(String img_url) {
                        this.img_url = img_url;
                        return this;
                    }

                    public ImgTextDTO imgText() {
                        return img_text;
                    }

                    public BindingFailedDTO setImgText(ImgTextDTO img_text) {
                        this.img_text = img_text;
                        return this;
                    }

                    public HelpDTO help() {
                        return help;
                    }

                    public BindingFailedDTO setHelp(HelpDTO help) {
                        this.help = help;
                        return this;
                    }

                    /**
                     * Eleven-key text holder. Its setId and setDa return void, so when building
                     * one fluently they go in separate statements after the chained calls.
                     */
                    public static class ImgTextDTO {

                        private String esp;
                        private String ru;
                        private String jp;
                        private String fr;
                        private String en;
                        private String cn;
                        private String kr;
                        private String thai;
                        private String tc;
                        private String id;
                        private String da;

                        public String esp() {
                            return esp;
                        }

                        public ImgTextDTO setEsp(String esp) {
                            this.esp = esp;
                            return this;
                        }

                        public String ru() {
                            return ru;
                        }

                        public ImgTextDTO setRu(String ru) {
                            this.ru = ru;
                            return this;
                        }

                        public String jp() {
                            return jp;
                        }

                        public ImgTextDTO setJp(String jp) {
                            this.jp = jp;
                            return this;
                        }

                        public String fr() {
                            return fr;
                        }

                        public ImgTextDTO setFr(String fr) {
                            this.fr = fr;
                            return this;
                        }

                        public String en() {
                            return en;
                        }

                        public ImgTextDTO setEn(String en) {
                            this.en = en;
                            return this;
                        }

                        public String cn() {
                            return cn;
                        }

                        public ImgTextDTO setCn(String cn) {
                            this.cn = cn;
                            return this;
                        }

                        public String kr() {
                            return kr;
                        }

                        public ImgTextDTO setKr(String kr) {
                            this.kr = kr;
                            return this;
                        }

                        public String thai() {
                            return thai;
                        }

                        public ImgTextDTO setThai(String thai) {
                            this.thai = thai;
                            return this;
                        }

                        public String tc() {
                            return tc;
                        }

                        public ImgTextDTO setTc(String tc) {
                            this.tc = tc;
                            return this;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getDa() {
                            return da;
                        }

                        public void setDa(String da) {
                            this.da = da;
                        }
                    }

                    /**
                     * Text and url holders kept side by side with no link between them; either may
                     * be null while the other is filled.
                     */
                    public static class HelpDTO {

                        private TextDTO text;
                        private UrlDTO url;

                        public UrlDTO url() {
                            return url;
                        }

                        public HelpDTO setUrl(UrlDTO url) {
                            this.url = url;
                            return this;
                        }

                        public TextDTO text() {
                            return text;
                        }

                        public HelpDTO setText(TextDTO text) {
                            this.text = text;
                            return this;
                        }

                        /**
                         * Eleven-key url holder. Each value is an unchecked String, stored and
                         * returned unchanged, including empty and null.
                         */
                        public static class UrlDTO {

                            private String esp;
                            private String ru;
                            private String jp;
                            private String fr;
                            private String en;
                            private String cn;
                            private String kr;
                            private String thai;
                            private String tc;
                            private String id;
                            private String da;

                            public String esp() {
                                return esp;
                            }

                            public UrlDTO setEsp(String esp) {
                                this.esp = esp;
                                return this;
                            }

                            public String ru() {
                                return ru;
                            }

                            public UrlDTO setRu(String ru) {
                                this.ru = ru;
                                return this;
                            }

                            public String jp() {
                                return jp;
                            }

                            public UrlDTO setJp(String jp) {
                                this.jp = jp;
                                return this;
                            }

                            public String fr() {
                                return fr;
                            }

                            public UrlDTO setFr(String fr) {
                                this.fr = fr;
                                return this;
                            }

                            public String en() {
                                return en;
                            }

                            public UrlDTO setEn(String en) {
                                this.en = en;
                                return this;
                            }

                            public String cn() {
                                return cn;
                            }

                            public UrlDTO setCn(String cn) {
                                this.cn = cn;
                                return this;
                            }

                            public String kr() {
                                return kr;
                            }

                            public UrlDTO setKr(String kr) {
                                this.kr = kr;
                                return this;
                            }

                            public String thai() {
                                return thai;
                            }

                            public UrlDTO setThai(String thai) {
                                this.thai = thai;
                                return this;
                            }

                            public String tc() {
                                return tc;
                            }

                            public UrlDTO setTc(String tc) {
                                this.tc = tc;
                                return this;
                            }

                            public String getId() {
                                return id;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }

                            public String getDa() {
                                return da;
                            }

                            public void setDa(String da) {
                                this.da = da;
                            }
                        }

                        /**
                         * Eleven-key help text. Reading a key never falls back to another key; a
                         * null en stays null even if other keys hold text.
                         */
                        public static class TextDTO {

                            private String esp;
                            private String ru;
                            private String jp;
                            private String fr;
                            private String en;
                            private String cn;
                            private String kr;
                            private String thai;
                            private String tc;
                            private String id;
                            private String da;

                            public String esp() {
                                return esp;
                            }

                            public TextDTO setEsp(String esp) {
                                this.esp = esp;
                                return this;
                            }

                            public String ru() {
                                return ru;
                            }

                            public TextDTO setRu(String ru) {
                                this.ru = ru;
                                return this;
                            }

                            public String jp() {
                                return jp;
                            }

                            public TextDTO setJp(String jp) {
                                this.jp = jp;
                                return this;
                            }

                            public String fr() {
                                return fr;
                            }

                            public TextDTO setFr(String fr) {
                                this.fr = fr;
                                return this;
                            }

                            public String en() {
                                return en;
                            }

                            public TextDTO setEn(String en) {
                                this.en = en;
                                return this;
                            }

                            public String cn() {
                                return cn;
                            }

                            public TextDTO setCn(String cn) {
                                this.cn = cn;
                                return this;
                            }

                            public String kr() {
                                return kr;
                            }

                            public TextDTO setKr(String kr) {
                                this.kr = kr;
                                return this;
                            }

                            public String thai() {
                                return thai;
                            }

                            public TextDTO setThai(String thai) {
                                this.thai = thai;
                                return this;
                            }

                            public String tc() {
                                return tc;
                            }

                            public TextDTO setTc(String tc) {
                                this.tc = tc;
                                return this;
                            }

                            public String getId() {
                                return id;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }

                            public String getDa() {
                                return da;
                            }

                            public void setDa(String da) {
                                this.da = da;
                            }
                        }
                    }
                }

                /**
                 * Only device_name lives here. It is null on a new object rather than an empty
                 * list, so size() or iteration needs a null check first.
                 */
                public static class BindingSuccDTO {
                    private List<DeviceNameDTO> device_name;

                    public List<DeviceNameDTO> deviceName() {
                        return device_name;
                    }

                    public BindingSuccDTO setDeviceName(List<DeviceNameDTO> device_name) {
                        this.device_name = device_name;
                        return this;
                    }

                    /**
                     * Name holder with en declared before fr, which no accessor depends on.
                     * Duplicate or blank values across keys are stored as given.
                     */
                    public static class DeviceNameDTO {

                        private String esp;
                        private String ru;
                        private String jp;
                        private String en;
                        private String fr;
                        private String cn;
                        private String kr;
                        private String thai;
                        private String tc;
                        private String id;
                        private String da;

                        public String esp() {
                            return esp;
                        }

                        public DeviceNameDTO setEsp(String esp) {
                            this.esp = esp;
                            return this;
                        }

                        public String ru() {
                            return ru;
                        }

                        public DeviceNameDTO setRu(String ru) {
                            this.ru = ru;
                            return this;
                        }

                        public String jp() {
                            return jp;
                        }

                        public DeviceNameDTO setJp(String jp) {
                            this.jp = jp;
                            return this;
                        }

                        public String fr() {
                            return fr;
                        }

                        public DeviceNameDTO setFr(String fr) {
                            this.fr = fr;
                            return this;
                        }

                        public String en() {
                            return en;
                        }

                        public DeviceNameDTO setEn(String en) {
                            this.en = en;
                            return this;
                        }

                        public String cn() {
                            return cn;
                        }

                        public DeviceNameDTO setCn(String cn) {
                            this.cn = cn;
                            return this;
                        }

                        public String kr() {
                            return kr;
                        }

                        public DeviceNameDTO setKr(String kr) {
                            this.kr = kr;
                            return this;
                        }

                        public String thai() {
                            return thai;
                        }

                        public DeviceNameDTO setThai(String thai) {
                            this.thai = thai;
                            return this;
                        }

                        public String tc() {
                            return tc;
                        }

                        public DeviceNameDTO setTc(String tc) {
                            this.tc = tc;
                            return this;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getDa() {
                            return da;
                        }

                        public void setDa(String da) {
                            this.da = da;
                        }
                    }
                }

                /**
                 * Guide step for this description. Fields and accessors mirror
                 * BindingDTO.StartGuidesDTO one to one, but the two are unrelated types, so a step
                 * built for one list cannot go into the other.
                 */
                public static class StartGuidesDTO {

                    private Integer step_id;
                    private String img_url;
                    private ImgTextDTO img_text;
                    private TitleDTO title;
                    private HelpDTO help;
                    private RadioDTO radio;

                    public HelpDTO help() {
                        return help;
                    }

                    public StartGuidesDTO setHelp(HelpDTO help) {
                        this.help = help;
                        return this;
                    }

                    public TitleDTO title() {
                        return title;
                    }

                    public StartGuidesDTO setTitle(TitleDTO title) {
                        this.title = title;
                        return this;
                    }

                    public RadioDTO radio() {
                        return radio;
                    }

                    public StartGuidesDTO setRadio(RadioDTO radio) {
                        this.radio = radio;
                        return this;
                    }

                    public ImgTextDTO imgText() {
                        return img_text;
                    }

                    public StartGuidesDTO setImgText(ImgTextDTO img_text) {
                        this.img_text = img_text;
                        return this;
                    }

                    /**
                     * Returns the stored Integer, null when unset. As in the sibling step class,
                     * the list's order, not this value, decides which step comes first.
                     */
                    public Integer stepId() {
                        return step_id;
                    }

                    public StartGuidesDTO setStepId(Integer step_id) {
                        this.step_id = step_id;
                        return this;
                    }

                    public String imgUrl() {
                        return img_url;
                    }

                    public StartGuidesDTO setImgUrl(String img_url) {
                        this.img_url = img_url;
                        return this;
                    }

                    /**
                     * Help block for one step, holding its own TextDTO and UrlDTO types, which are
                     * distinct from every other TextDTO and UrlDTO in this tree.
                     */
                    public static class HelpDTO {

                        private TextDTO text;
                        private UrlDTO url;

                        public UrlDTO url() {
                            return url;
                        }

                        public HelpDTO setUrl(UrlDTO url) {
                            this.url = url;
                            return this;
                        }

                        public TextDTO text() {
                            return text;
                        }

                        public HelpDTO setText(TextDTO text) {
                            this.text = text;
                            return this;
                        }

                        /**
                         * Eleven-key url holder. Only its nine short-key setters return this;
                         * setId and setDa return nothing.
                         */
                        public static class UrlDTO {

                            private String esp;
                            private String ru;
                            private String jp;
                            private String fr;
                            private String en;
                            private String cn;
                            private String kr;
                            private String thai;
                            private String tc;
                            private String id;
                            private String da;

                            public String esp() {
                                return esp;
                            }

                            public UrlDTO setEsp(String esp) {
                                this.esp = esp;
                                return this;
                            }

                            public String ru() {
                                return ru;
                            }

                            public UrlDTO setRu(String ru) {
                                this.ru = ru;
                                return this;
                            }

                            public String jp() {
                                return jp;
                            }

                            public UrlDTO setJp(String jp) {
                                this.jp = jp;
                                return this;
                            }

                            public String fr() {
                                return fr;
                            }

                            public UrlDTO setFr(String fr) {
                                this.fr = fr;
                                return this;
                            }

                            public String en() {
                                return en;
                            }

                            public UrlDTO setEn(String en) {
                                this.en = en;
                                return this;
                            }

                            public String cn() {
                                return cn;
                            }

                            public UrlDTO setCn(String cn) {
                                this.cn = cn;
                                return this;
                            }

                            public String kr() {
                                return kr;
                            }

                            public UrlDTO setKr(String kr) {
                                this.kr = kr;
                                return this;
                            }

                            public String thai() {
                                return thai;
                            }

                            public UrlDTO setThai(String thai) {
                                this.thai = thai;
                                return this;
                            }

                            public String tc() {
                                return tc;
                            }

                            public UrlDTO setTc(String tc) {
                                this.tc = tc;
                                return this;
                            }

                            public String getId() {
                                return id;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }

                            public String getDa() {
                                return da;
                            }

                            public void setDa(String da) {
                                this.da = da;
                            }
                        }

                        /**
                         * Eleven-key help text for a step, read one key at a time through the
                         * named getters with no lookup by key string.
                         */
                        public static class TextDTO {

                            private String esp;
                            private String ru;
                            private String jp;
                            private String fr;
                            private String en;
                            private String cn;
                            private String kr;
                            private String thai;
                            private String tc;
                            private String id;
                            private String da;

                            public String esp() {
                                return esp;
                            }

                            public TextDTO setEsp(String esp) {
                                this.esp = esp;
                                return this;
                            }

                            public String ru() {
                                return ru;
                            }

                            public TextDTO setRu(String ru) {
                                this.ru = ru;
                                return this;
                            }

                            public String jp() {
                                return jp;
                            }

                            public TextDTO setJp(String jp) {
                                this.jp = jp;
                                return this;
                            }

                            public String fr() {
                                return fr;
                            }

                            public TextDTO setFr(String fr) {
                                this.fr = fr;
                                return this;
                            }

                            public String en() {
                                return en;
                            }

                            public TextDTO setEn(String en) {
                                this.en = en;
                                return this;
                            }

                            public String cn() {
                                return cn;
                            }

                            public TextDTO setCn(String cn) {
                                this.cn = cn;
                                return this;
                            }

                            public String kr() {
                                return kr;
                            }

                            public TextDTO setKr(String kr) {
                                this.kr = kr;
                                return this;
                            }

                            public String thai() {
                                return thai;
                            }

                            public TextDTO setThai(String thai) {
                                this.thai = thai;
                                return this;
                            }

                            public String tc() {
                                return tc;
                            }

                            public TextDTO setTc(String tc) {
                                this.tc = tc;
                                return this;
                            }

                            public String getId() {
                                return id;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }

                            public String getDa() {
                                return da;
                            }

                            public void setDa(String da) {
                                this.da = da;
                            }
                        }
                    }

                    /**
                     * Title text for one step. No setter trims or checks length, so strings are
                     * kept exactly as passed.
                     */
                    public static class TitleDTO {

                        private String esp;
                        private String ru;
                        private String jp;
                        private String fr;
                        private String en;
                        private String cn;
                        private String kr;
                        private String thai;
                        private String tc;
                        private String id;
                        private String da;

                        public String esp() {
                            return esp;
                        }

                        public TitleDTO setEsp(String esp) {
                            this.esp = esp;
                            return this;
                        }

                        public String ru() {
                            return ru;
                        }

                        public TitleDTO setRu(String ru) {
                            this.ru = ru;
                            return this;
                        }

                        public String jp() {
                            return jp;
                        }

                        public TitleDTO setJp(String jp) {
                            this.jp = jp;
                            return this;
                        }

                        public String fr() {
                            return fr;
                        }

                        public TitleDTO setFr(String fr) {
                            this.fr = fr;
                            return this;
                        }

                        public String en() {
                            return en;
                        }

                        public TitleDTO setEn(String en) {
                            this.en = en;
                            return this;
                        }

                        public String cn() {
                            return cn;
                        }

                        public TitleDTO setCn(String cn) {
                            this.cn = cn;
                            return this;
                        }

                        public String kr() {
                            return kr;
                        }

                        public TitleDTO setKr(String kr) {
                            this.kr = kr;
                            return this;
                        }

                        public String thai() {
                            return thai;
                        }

                        public TitleDTO setThai(String thai) {
                            this.thai = thai;
                            return this;
                        }

                        public String tc() {
                            return tc;
                        }

                        public TitleDTO setTc(String tc) {
                            this.tc = tc;
                            return this;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getDa() {
                            return da;
                        }

                        public void setDa(String da) {
                            this.da = da;
                        }
                    }

                    /**
                     * Field order here puts fr before jp, unlike the sibling RadioDTO. Each
                     * accessor still reads its own field by name, so the order affects no result.
                     */
                    public static class RadioDTO {

                        private String esp;
                        private String ru;
                        private String fr;
                        private String jp;
                        private String en;
                        private String cn;
                        private String kr;
                        private String thai;
                        private String tc;
                        private String id;
                        private String da;

                        public String esp() {
                            return esp;
                        }

                        public RadioDTO setEsp(String esp) {
                            this.esp = esp;
                            return this;
                        }

                        public String ru() {
                            return ru;
                        }

                        public RadioDTO setRu(String ru) {
                            this.ru = ru;
                            return this;
                        }

                        public String jp() {
                            return jp;
                        }

                        public RadioDTO setJp(String jp) {
                            this.jp = jp;
                            return this;
                        }

                        public String fr() {
                            return fr;
                        }

                        public RadioDTO setFr(String fr) {
                            this.fr = fr;
                            return this;
                        }

                        public String en() {
                            return en;
                        }

                        public RadioDTO setEn(String en) {
                            this.en = en;
                            return this;
                        }

                        public String cn() {
                            return cn;
                        }

                        public RadioDTO setCn(String cn) {
                            this.cn = cn;
                            return this;
                        }

                        public String kr() {
                            return kr;
                        }

                        public RadioDTO setKr(String kr) {
                            this.kr = kr;
                            return this;
                        }

                        public String thai() {
                            return thai;
                        }

                        public RadioDTO setThai(String thai) {
                            this.thai = thai;
                            return this;
                        }

                        public String tc() {
                            return tc;
                        }

                        public RadioDTO setTc(String tc) {
                            this.tc = tc;
                            return this;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getDa() {
                            return da;
                        }

                        public void setDa(String da) {
                            this.da = da;
                        }
                    }

                    /**
                     * Image text for the step, the last of the eleven-key holders. Its setId and
                     * setDa return void, so chains over it must end before them.
                     */
                    public static class ImgTextDTO {

                        private String esp;
                        private String ru;
                        private String jp;
                        private String fr;
                        private String en;
                        private String cn;
                        private String kr;
                        private String thai;
                        private String tc;
                        private String id;
                        private String da;

                        public String esp() {
                            return esp;
                        }

                        public ImgTextDTO setEsp(String esp) {
                            this.esp = esp;
                            return this;
                        }

                        public String ru() {
                            return ru;
                        }

                        public ImgTextDTO setRu(String ru) {
                            this.ru = ru;
                            return this;
                        }

                        public String jp() {
                            return jp;
                        }

                        public ImgTextDTO setJp(String jp) {
                            this.jp = jp;
                            return this;
                        }

                        public String fr() {
                            return fr;
                        }

                        public ImgTextDTO setFr(String fr) {
                            this.fr = fr;
                            return this;
                        }

                        public String en() {
                            return en;
                        }

                        public ImgTextDTO setEn(String en) {
                            this.en = en;
                            return this;
                        }

                        public String cn() {
                            return cn;
                        }

                        public ImgTextDTO setCn(String cn) {
                            this.cn = cn;
                            return this;
                        }

                        public String kr() {
                            return kr;
                        }

                        public ImgTextDTO setKr(String kr) {
                            this.kr = kr;
                            return this;
                        }

                        public String thai() {
                            return thai;
                        }

                        public ImgTextDTO setThai(String thai) {
                            this.thai = thai;
                            return this;
                        }

                        public String tc() {
                            return tc;
                        }

                        public ImgTextDTO setTc(String tc) {
                            this.tc = tc;
                            return this;
                        }

                        public String getId() {
                            return id;
                        }

                        /**
                         * Returns nothing, so it has to be a standalone statement; a call placed
                         * after it in a chain would not compile.
                         */
                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getDa() {
                            return da;
                        }

                        public void setDa(String da) {
                            this.da = da;
                        }
                    }
                }
            }
        }
    }
}
