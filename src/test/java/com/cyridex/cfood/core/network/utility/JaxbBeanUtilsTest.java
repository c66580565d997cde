/*
 * Checks that JaxbBeanUtils.convert turns a bean into a map keyed by the @XmlElement names on its
 * getters, keeping each value's own type. Convert with a class must then build an equal bean back
 * from such a map.
 */
package com.cyridex.cfood.core.network.utility;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;

import org.junit.Test;

public class JaxbBeanUtilsTest {

    public static class Member {
        private String name;
        private int age;

        @XmlElement(name = "member_name")
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @XmlElement(name = "member_age")
        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }

    @Test
    public void beanBecomesMapKeyedByJaxbNamesAndBack() {
        Member member = new Member();
        member.setName("홍길동");
        member.setAge(30);

        Map<String, Object> map = JaxbBeanUtils.convert(member);
        Map<String, Object> expected = new HashMap<String, Object>();
        expected.put("member_name", "홍길동");
        // The age must stay the Integer 30, not a string, for the maps to be equal.
        expected.put("member_age", 30);
        assertEquals(expected, map);

        Member back = JaxbBeanUtils.convert(map, Member.class);
        assertEquals("홍길동", back.getName());
        assertEquals(30, back.getAge());
    }
}
